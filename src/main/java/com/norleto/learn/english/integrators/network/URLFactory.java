package com.norleto.learn.english.integrators.network;

/**
 * Relative api paths. Each one is appended to a base URL, and in the signed calls it is also the
 * HMAC payload. Editing a path string therefore changes both the address and the expected
 * signature.
 */
public class URLFactory {


    /**
     * No trailing slash: the paths below all start with "/" and are joined by plain concatenation.
     */
    public static String BASE_URL = "https://api.learnapp.example";

    
    public static String CDN_DOWNLOAD_URL = "https://cdn.learnapp.example";
    
    /**
     * Ends with "/" because makePublicGetRequest appends the encoded path as a bare segment.
     */
    public static String CF_BASE_URL = "https://cf-api.learnapp.example/";

    // -Dnorleto.server=http://host:port points the app at the local stand-in server.
    static {
        String server = System.getProperty("norleto.server");
        if (server != null) {
            BASE_URL = server;
            CDN_DOWNLOAD_URL = server;
            CF_BASE_URL = server + "/";
        }
    }





	public static String getLoginUrl() {
		return "/hk/v1/learningapp/account/createuser";
	}

	public static String getDailyNewsUrlForPremium() {
		return "/hk/v1/learningapp/news/premiumcontent?date=01/";
	}

	public static String getDailyNewsUrl() {
		return "/hk/v1/learningapp/news/sync";
	}

	public static String getDailyLearningUrlForPremium() {
		return "/hk/v1/learningapp/dailylearn/premiumcontent?date=01/";
	}

	public static String getDailyLearningUrl() {
		return "/hk/v1/learningapp/dailylearn/getcontent";
	}

	/**
	 *
	 * @return NotificationUrl API
	 */
	public static String getNotification() {
		// Ends at "id=", so the path is complete only once a value is appended.
		return "/hk/v1/learningapp/dailylearn/notification/get?id=";

	}

	/**
	 *
	 * @return RegistrationUrl API
	 */
	public static String getRegisteridUrl() {
		return "/hk/v1/learningapp/sync/gcmregisteration";
	}

	public static String getHashGenerationUrl() {
		return "/hk/v1/learningapp/payment/payu/initializepayment";
	}

	public static String getHashGenerationUrlForPaytm() {
		return "/hk/v1/learningapp/payment/paytm/initializepayment";
	}

	// Api for razor pay
	public static String getHashGenerationUrlForRazorpay() {
		return "/hk/v1/learningapp/payment/razorpay/initializepayment";
	}

	// Api for save razor pay response
	public static String getRazorpayOrderSuccessUrl() {
		return "/hk/v1/learningapp/payment/razorpay/success";
	}

	/**
	 * return Lessons Url.
	 *
	 * @return
	 */
	public static String getLessonsUrl() {

		// The query string is part of the returned path, so it is included wherever this path is
		// signed.
		return "/hk/v1/learningapp/admin/getlesson"
				+ "?levelType=beginner&moduleType=English_Learning_App";
	}

	/**
	 * return Lessons Details Url.
	 *
	 * @return
	 */
	public static String getLessonDetailsUrl() {
		return "/hk/v1/learningapp/admin/getscreen";
	}

	/**
	 *
	 * @return MobileNumberUrl API
	 */

	public static String getMobileNumberUrl() {
		return "/hk/v1/learningapp/account/updatecontact";
	}

	/**
	 *
	 * @return getFeedbackReportsUrl API
	 */

	public static String getFeedbackReportsUrl() {
		return "/hk/v1/learningapp/reporting/getreportingresponse";
	}

	/**
	 * for getting API of Purpose Report Url
	 *
	 * @return getPurpose report API
	 */

	public static String getPurposeReportUrl() {
		return "/hk/v1/learningapp/reporting/getuserfeedback";
	}

	public static String getFeedbackReportSaveUrl() {
		return "/hk/v1/learningapp/reporting/savereport";
	}

	/**
	 * for Premium coupon (active or in-active)
	 *
	 * @return
	 */
	public static String getPremiumCouponUrl() {
		return "/hk/v1/learningapp/payment/checkpromocode";
	}

	public static String getAccountSyncApiUrl() {
		return "/hk/v1/learningapp/account/requestsync";
	}

	/**
	 * for new sync API
	 *
	 * @return
	 */
	public static String getSyncUrl() {
		return "/hk/v1/learningapp/sync/contents";
	}

	// update user goal
	public static String getUpdateGoalUrl() {
		return "/hk/v1/learningapp/account/updategoal";
	}

	// save course class attendance
	public static String getSaveCourseClassAttendanceUrl() {
		// postCourseClassAttendance calls this twice, once for the URL and once for the signature,
		// so it must keep returning the same string.
		return "/hk/v1/learningapp/account/savecourseclassattendance";
	}

	// fetch saved course class attendance
	public static String getSyncCourseClassAttendanceUrl() {
		return "/hk/v1/learningapp/account/getcourseclassattendance";
	}

	// hash url for course payment
	public static String getHashGenerationUrlForCourse() {

		return "/hk/v1/learningapp/courses/users/payu/initializepayment";
	}

	// add hash url for course paytm
	public static String getHashUrlForCoursePaytm() {

		return "/hk/v1/learningapp/courses/users/paytm/initializepayment";
	}

	// sync api for user courses
	public static String getCourseSyncApiUrl() {

		return "/hk/v1/learningapp/courses/users/usercoursesync";
	}

	// sync coins and lesson-wise progress
	public static String getUpdateCoinDetail() {
		return "/hk/v1/learningapp/account/lessonsync";
	}

	// Update profile API url

	public static String getUpadteProfileUrl() {
		return "/hk/v1/learningapp/account/updateprofile";
	}


	public static String getSaveSpokenPracticeSessionUrl(){

		return "/hk/v1/learningapp/usersession/spokenpractice/save";

	}

}
