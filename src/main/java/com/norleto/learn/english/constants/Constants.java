/*
 * Gathers string keys, file names, numeric limits and ids as static fields on a class with no
 * methods. Fields marked final are fixed. The others are plain static variables that any code in
 * the process can reassign, so a later read may not match the initializer shown here. Most strings
 * act as lookup keys or status values, so two fields with equal text can stand in for each other
 * wherever text is compared.
 */
package com.norleto.learn.english.constants;

import org.jetbrains.annotations.Nullable;

public class Constants {

    /**
     * A version number stored as text, so compare it with equals rather than numerically.
     */
    public static final String APP_VERSION = "1";

    public static final String InstallDirKey = "InstallDirKey";

    /**
     * Of these storage names only DbFileNameGame carries a file extension.
     */
    public static final String EnglishAppDbFile = "LearnEnglishDb";
    public static final String DbFileName = "Levels";
    public static final String QuestionsFileName = "questions";
    public static final String DbFileNameGame = "LearningGameData.sqlite";
    public static final String REGISTRATION_DATA = "registration_data";
    public static final String IS_REGISTERED = "is_registered";
    public static final String VERSION_CODE = "version_code";

    /**
     * DEFAULT_FONTSIZE of 19 sits inside the range of 12 to 26 set by the next two fields.
     */
    public static final float DEFAULT_FONTSIZE = 19.0f;
    public static final float MAX_FONT_SIZE = 26.0f;
    public static final float MIN_FONT_SIZE = 12.0f;

    /**
     * Counts hours as a long; 24 hours is 86,400,000 ms, the same span as OneDayInterval.
     */
    public static final long TRIAL_HOURS = 24;

    //Youtube Video links
    public static final String WEEKLY_CHALLENGE_PL_ID = "PLuc1FqkCJY_3jexPM_Y-IoT-8fti4_GIV";
    public static final String DAILY_LEARNING_PL_ID = "PLuc1FqkCJY_1fPE9VDd6oYcfl2NJOUBQY";
    public static final String NEWS_PL_ID = "PLuc1FqkCJY_0-6n9z8aRGBwQgKCOv_KpL";
    public static final String ENG_DIDI_PL_ID = "PLuc1FqkCJY_0zVWO8NMR1ok77RpNf-PaP";
    public static final String CONV_PRACTICE_PL_ID = "PLuc1FqkCJY_2aCKViHCKu__WYChqt3-hF";
    public static final String COMMON_MISTAKES_PL_ID = "PLuc1FqkCJY_24fju0pWJaeguNQu1tbD3i";
    public static final String CONV_VOCAB_PL_ID = "PLuc1FqkCJY_2p4jGl1h0YJa76A9YNfwG1";
    public static final String LISTENING_PL_ID = "PLuc1FqkCJY_1lCcDAgbvny0ZUJyVM7qH0";
    public static final String ENGLISH_GRAMMAR_PL_ID = "PLuc1FqkCJY_3CkhvpKh8CpxaH4Jx7-tZQ";
    public static final String MAKE_SENTENCE_PL_ID = "PLuc1FqkCJY_2E0pMVwSJEmONB56m_0key";

    public static String ShareAppUrl = "https://applink.example/hp";
    public static String ShareAppText = "खेल -खेल में हिंदी से अंग्रेजी सीखे , मुझे इस app को रोज use करना पसंद है , English सीखने के लिए आप भी Namaste English App को एक बार अवश्य  try करे , इस free app को download करने के  लिए Click करे";
    public static String ProductSKUQueryParam = "product_sku";
    public static String CouponQueryParam = "coupon_code";
    public static String FeedbackUrl = "market://details?id=com.norleto.learn.english";

    public static String ProfileDob = "dob";
    public static String ProfileGender = "gender";
    public static String ProfileGoal = "goal";
    public static String ProfileAddressState = "addressState";

    public static final String RegistrationId = "registrationId";
    public static final String CustomerId = "customer_id";
    public static final String TokenId = "token_id";

    /**
     * Six distinct ids run from 1001 to 1006; a new id should not reuse any of them.
     */
    public static int OfflineDailyNotificationId = 1001;
    public static int OfflineSentenceNotificationId = 1002;
    public static int OfflineWordNotificationId = 1003;
    public static int OfflineLessonPlayId = 1004;
    public static int OfflineSpokenPracticeNotificationId = 1005;
    public static int OfflineSpotErrorNotificationId = 1006;

    public static final String SP_FIRST_VISIT = "first_visit_time";
    public static final String SP_LAST_VISIT = "last_visit_time";
    public static final String SP_APP_STATE = "sp_app_state";
    public static final String SP_USER_ENGAGE = "sp_user_engage";
    /**
     * The literal product is evaluated in int and then widened to long. 86,400,000 fits, but 30
     * days written the same way would be 2,592,000,000, which exceeds Integer.MAX_VALUE and wraps.
     * Longer spans therefore need a long factor such as 1000L.
     */
    public static long OneDayInterval = 24 * 60 * 60 * 1000;
    public static final String LAST_PAYMENT_TIME = "last_payment_time";


    public static final String TRIAL_START_TIME = "trial_start_time";
    public static final String LAST_ADS_DISPLAY_TIME = "last_ads_display_time";
    /**
     * These payment status values and GuestAccount are non-final, unlike the neighbouring final
     * keys.
     */
    public static String PAYMENT_STATUS="payment_status";
    public static String PAYMENT_SUCCESS="payment_success";
    public static String GuestAccount="guest";
    public static String PAYMENT_CANCEL="payment_cancel";
    public static String PremiumRestore="premium_restore";
    public static int BOT_DATA_VERSION = 1;
    public static final String LAST_BOT_DATA_VERSION = "last_bot_data_version";
    public static final String ATTENDENCE_SYNC_DONE = "attendance_sync_done";

//Daily learning notification type
    @Nullable
    public static final int DAILY_LEARNING_NOTIFICATION_TYPE = 4;
    @Nullable
    public static final int NEWS_LEARNING_NOTIFICATION_TYPE =11 ;
    /**
     * Premium durations are kept as the strings 3, 6 and 12; parse them before doing any
     * arithmetic.
     */
    public static final String THREE_MONTHS_PREMIUM = "3";
    public static final String SIX_MONTHS_PREMIUM = "6";
    public static final String ONE_YEAR_PREMIUM = "12";
    /**
     * The key text differs from the field name, so search stored data for msisdn.
     */
    public static final String mobileNumber = "msisdn";

    public static final String PAYMENT_PENDING = "payment_pending";

    public static String SpokenPracticeScreen = "SpokenPracticeScreen";
    /**
     * PACKAGE_NAME and APP_STORE_URL hold identical text, and INSTALL_PATH equals the initial
     * value of ShareAppUrl.
     */
    public static final String PACKAGE_NAME="com.norleto.learn.english";
    public static final String APP_STORE_URL="com.norleto.learn.english";
    public static final String INSTALL_PATH="https://applink.example/hp";
    public static final String ConversationPractice="conversation_practice";

}
