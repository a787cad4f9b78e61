/*
 * Runs the login screen: Google sign-in through a button, a One Tap prompt started on creation, a
 * silent re-login with a previously signed-in Google account on start, or entry as a guest. Each
 * sign-in path builds a LoginRequestVO and hands it to doPostUserDataOnServer, which stores basic
 * profile fields in preferences and calls the server on a worker thread. When the response carries
 * a uid, it saves the user, copies server data into local storage, then posts the device token,
 * guest coins, class attendance and goal. handleOnUiThread then opens the phone number screen or
 * home. onActivityResult continues from the phone screen to home or the premium purchase screen.
 */
package com.norleto.learn.english.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.norleto.learn.english.R;
import com.norleto.learn.english.application.NEApplication;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.component.DaggerActivityComponent;
import com.norleto.learn.english.di.data.local.entities.CourseVideoEngagementEntity;
import com.norleto.learn.english.di.data.local.entities.CoursesEntity;
import com.norleto.learn.english.di.data.model.courseattendance.ClassAttendance;
import com.norleto.learn.english.di.data.repository.CoursesRepository;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.fragments.ProfileSettingFragment;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.FirebaseHandler;
import com.norleto.learn.english.integrators.RemoteConfigManager;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.Network;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.model.LoginModel;
import com.norleto.learn.english.model.PremiumInfo;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.LessonScoreHistory;
import com.norleto.learn.english.vo.LoginRequestVO;
import com.norleto.learn.english.vo.LoginResponseVO;

import java.util.Arrays;
import java.util.Date;

import javax.inject.Inject;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private RelativeLayout loadingPanel;
    /**
     * Request code for the classic Google sign-in intent. onActivityResult compares against this
     * value, against 1 for the phone number screen and against REQ_ONE_TAP, so the three codes
     * must stay distinct.
     */
    private static final int RC_SIGN_IN =  1524;
    private GoogleSignInClient mGoogleApiClient;
    /**
     * Created in onCreate and given its message in doPostUserDataOnServer, so that method needs
     * onCreate to have run first.
     */
    private ProgressDialog dialog_google;
    /**
     * Display name from the Google account in use. loggedInSuccessfully passes it to
     * AppCommon.setLoginData, so every sign-in path sets it before calling doPostUserDataOnServer.
     */
    private String username;
    @Inject
    public CoursesRepository coursesRepository;

    private SignInClient oneTapClient;
    private BeginSignInRequest signInRequest;
    /**
     * Read in onCreate before the One Tap request is built. It is set to false when the user
     * cancels the One Tap prompt.
     */
    private boolean showOneTapUI = true;
    private static final int REQ_ONE_TAP = 2;
    /**
     * Decides whether guest use is offered: it sets the skip link's visibility and picks which
     * back-press dialog appears. It is false when remote config makes login mandatory; otherwise
     * it comes from the skip_enabled intent extra, which defaults to false when absent.
     */
    boolean isSkipNeed = true;
    /**
     * True between onStart and onStop.
     */
    boolean active = false;
    /**
     * True from launching the sign-in intent until its result arrives. onStart runs again when the
     * sign-in screen returns, and this flag stops it from starting a second server login from the
     * last signed-in account.
     */
    private boolean googleSignInPending = false;

    /**
     * Carries coins earned as a guest into the logged-in account. The caller reads the coin
     * balance before the login stores anything and passes it here. This method sets the local
     * total to that balance, records a history entry marked as guest earnings with the total read
     * back, and sends the entry to the server. A balance of zero or less does nothing. For
     * example, 40 guest coins set the total to 40 and log a +40 entry. Other failures are
     * reported; a serialization error from the send is only printed.
     */
    private void addGuestCoins(int totalCoinsSpent) {
        if (totalCoinsSpent > 0) {
            try {
                DatabaseDoor dbDoor = DatabaseDoor.getInstance(getBaseContext());
                dbDoor.setTotalCoin(0 + totalCoinsSpent);
                LessonScoreHistory lessonScoreHistory = new LessonScoreHistory();
                lessonScoreHistory.setCoinSpendOrEarned(0 + totalCoinsSpent);
                lessonScoreHistory.setLessonId("");
                lessonScoreHistory.setSource("Earned as Guest");
                lessonScoreHistory.setTotalCoins(dbDoor.getTotalCoin());
                // The completion time is stored as epoch milliseconds in string form.
                lessonScoreHistory.setCompletedOn(""+new Date().getTime());
                // The flag is true here; syncUserData passes false for history entries copied from
                // the server.
                dbDoor.insertLessonScoreHistory(lessonScoreHistory, true);
                // An empty details object is sent together with the history entry.
                LessonScoreDetails details=new LessonScoreDetails();
                CommonModel commonModel=new CommonModel();
                try {
                    commonModel.sendCoinDetailApi(details,lessonScoreHistory,getBaseContext());
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                DebugHandler.ReportException(LoginActivity.this, e);
            }
        }
    }

    /**
     * Turns the result of the classic sign-in intent into a server login. A null task, an
     * unsuccessful task or a null account sends failure analytics and signs the Google client out.
     * Signing out also clears the cached account, so onStart cannot pick it up again. Otherwise
     * the account's display name and email fill a request tagged Google, and the request goes to
     * doPostUserDataOnServer.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) throws ApiException {
        if(completedTask==null){
            AnalyticsManager.sendAnalyticsEvent(LoginActivity.this, EventConstants.LoginFailed, "Google null result");
            AnalyticsManager.sendAnalyticsEvent(LoginActivity.this, EventConstants.GoogleLoginFailed, "Google null result");
            signOut();
        } else if (completedTask.isSuccessful()) {
                AppCommon.setLoginStatus(LoginActivity.this, true, "Google");
                // The task is already known to be successful here. getResult would rethrow a
                // failure as ApiException, which then propagates to onActivityResult.
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);
                if(account==null){
                    DebugHandler.DisplayMessage(LoginActivity.this,"Google login account not accessible");
                    AnalyticsManager.sendAnalyticsEvent(LoginActivity.this, EventConstants.LoginFailed, "google null_account");
                    AnalyticsManager.sendAnalyticsEvent(LoginActivity.this, EventConstants.GoogleLoginFailed, "Google null account");
                    signOut();
                }else {
                    String accountName = account.getDisplayName();
                    String email = account.getEmail();
                    username = accountName;

                    LoginRequestVO loginResponseVO = new LoginRequestVO();
                    loginResponseVO.setEmail(email);
                    loginResponseVO.setName(accountName);
                    loginResponseVO.setSource("Google");
                    // Gender is fixed to Male on each Google path. syncUserData later saves the
                    // server's gender when the server returns a non-empty one.
                    loginResponseVO.setGender("Male");

                    loginResponseVO.setDeviceInfo(AppCommon.getDeviceInfo(this));

                    AnalyticsManager.sendAnalyticsEvent(LoginActivity.this, EventConstants.LoggedinUser, "Google Signin");
                    AnalyticsManager.sendAnalyticsEvent(LoginActivity.this, EventConstants.GoogleLoggedIn, "Google Signin");
                    doPostUserDataOnServer(loginResponseVO, true);
                }
        } else {
            DebugHandler.DisplayMessage(LoginActivity.this,"Google login unsuccessful.");
            AnalyticsManager.sendAnalyticsEvent(LoginActivity.this, EventConstants.LoginFailed, "google not_successful");
            AnalyticsManager.sendAnalyticsEvent(LoginActivity.this, EventConstants.GoogleLoginFailed, "Google login unsuccessful");
            signOut();
        }
    }

    private void injectDependencies() {
        DaggerActivityComponent.builder()
                .applicationComponent(((NEApplication) getApplication()).applicationComponent)
                .build()
                .inject(this);
    }

    /**
     * The pending flag is set before the intent is launched, so onStart, which runs when the
     * sign-in screen returns, leaves the result to onActivityResult.
     */
    private void signIn() {
        Intent signInIntent = mGoogleApiClient.getSignInIntent();
        googleSignInPending = true;
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Clears the classic client's signed-in account; its completion is ignored.
     */
    private void signOut() {
        mGoogleApiClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    /**
     * Copies the server's view of the user into local storage, one independent try block per area.
     * A failure in one area, such as a malformed course list, does not stop the others. This runs
     * on the login worker thread, so the phone status update is posted to the UI thread. Null or
     * empty fields leave local values as they are. Lesson history and details are the exception:
     * they are replaced completely whenever the server sends at least one entry.
     */
    private void syncUserData(LoginResponseVO responseVo) {
        try{
            if(responseVo.getPremiumInfo()!=null){
                PremiumInfo premiumInfo=responseVo.getPremiumInfo();
                AppCommon.setStartDateForPremium(this,premiumInfo.getStart());
                AppCommon.setEndDateForPremium(this,premiumInfo.getEnd());
            }

        }catch (Exception exception){
            exception.printStackTrace();
        }
        try {
            CoursesEntity[] serverPurchasedCourses=responseVo.getPurchasedCourse();
            if(serverPurchasedCourses!=null&&serverPurchasedCourses.length>0){
                for(int idx=0;idx<serverPurchasedCourses.length;idx++){
                    // Courses in this list are the user's purchases, so each is flagged as
                    // purchased before the batch is saved.
                    serverPurchasedCourses[idx].setPurchased(true);
                }
                coursesRepository.saveDataToDB(Arrays.asList(serverPurchasedCourses));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if (responseVo.getMsisdn() != null && !responseVo.getMsisdn().equals("")) {
                AppCommon.setPhoneNumber(LoginActivity.this, responseVo.getMsisdn());
                AppCommon.setPhoneNumberVerifiedStatus(true, LoginActivity.this);
                // The toast and the profile status update need the UI thread, while this method
                // runs on the login thread.
                runOnUiThread(() -> updateMobileNumberStatus(true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if(responseVo.getGender()!=null && !responseVo.getGender().equalsIgnoreCase("")){
                ApplicationSession.saveCharacter(this, responseVo.getGender());
            }
            if(responseVo.getDob()!=null &&  !responseVo.getDob().equalsIgnoreCase("")  ){
                DatabaseDoor.getInstance(this).saveUserDOB(responseVo.getDob());
            }
        } catch (Exception e) {
        }

        try {
            // A goal already stored locally wins. The server goal is saved, and its notification
            // topics are subscribed, only when no local goal exists. syncUserGoal later sends the
            // local goal up.
            if( !AppCommon.isUserGoalAvailable(getApplicationContext() ) && responseVo.getGoal()!=null  && !responseVo.getGoal().equalsIgnoreCase("")  ){
                DatabaseDoor.getInstance(this).saveUserGoal(responseVo.getGoal());
                FirebaseHandler.subscribeGoalTopics(responseVo.getGoal());
            }
        } catch (Exception e) {
        }

        try {
            if( responseVo.getLessonScoreHistory()!=null  && responseVo.getLessonScoreHistory().length > 0 ){
                LessonScoreHistory[] lessonScoreHistories = responseVo.getLessonScoreHistory();
                // Local history is cleared before the server list is inserted so entries are not
                // duplicated. A null or empty server list keeps the local history.
                DatabaseDoor.getInstance(this).deleteLessonScoreHistory();
                for(int i=0; i<lessonScoreHistories.length; i++){
                    DatabaseDoor.getInstance(this).insertLessonScoreHistory(lessonScoreHistories[i], false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if( responseVo.getLessonScoreDetails()!=null  && responseVo.getLessonScoreDetails().length > 0 ){
                LessonScoreDetails[] lessonScoreDetails = responseVo.getLessonScoreDetails();
                DatabaseDoor.getInstance(this).deleteLessonScoreDetail();
                for(int i=0; i<lessonScoreDetails.length; i++){
                    DatabaseDoor.getInstance(this).insertLessonScoreDetails(lessonScoreDetails[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only a positive total overwrites the stored server coin count; zero leaves it
            // unchanged.
            if(responseVo.getTotalCoinsEarned()> 0){
                DatabaseDoor.getInstance(this).setTotalServerCoin(responseVo.getTotalCoinsEarned());
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(responseVo.getUnlocked() !=null && responseVo.getUnlocked().length > 0 ){
                for(int i=0; i<responseVo.getUnlocked().length; i++){
                    // Each id in the list is marked unlocked; levels missing from the list are not
                    // relocked.
                    DatabaseDoor.getInstance(this).setLevelUnlock(responseVo.getUnlocked()[i], true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a locally stored goal to the update-goal endpoint as a JSON object keyed by
     * Constants.ProfileGoal. Nothing is sent when there is no goal, and any error is swallowed. It
     * runs last on the login thread, after syncUserData may have stored the server's goal.
     */
    private void  syncUserGoal(){
        try{
            if(AppCommon.isUserGoalAvailable(LoginActivity.this)){
                String userGoal = DatabaseDoor.getInstance(LoginActivity.this).getUserGoal();
                JSONObject dataObject=new JSONObject();
                dataObject.put(Constants.ProfileGoal,userGoal);

                String updateUrl= URLFactory.getUpdateGoalUrl();

                ContentLoader.postData(updateUrl,dataObject,LoginActivity.this);
            }
        }catch (Exception e){

        }
    }

    /**
     * Shared login path for every sign-in route. It first stores name, source, gender and email (a
     * null email is stored as empty) and a tried-once flag in norletoPrefs, and sets skip status
     * to true, all before checking connectivity. With a connection it shows loadingPanel and runs
     * LoginModel.newUser on a new thread. Each outcome of that thread ends in handleOnUiThread on
     * the UI thread, which hides the panel again. Without a connection nothing more happens.
     */
    public void doPostUserDataOnServer(final LoginRequestVO loginRequestVO, final boolean isLoginWithEmail) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("norletoPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("Name", loginRequestVO.getName());
            editor.putString("Source", loginRequestVO.getSource());
            editor.putString("Gender", loginRequestVO.getGender());
            editor.putString("Email", loginRequestVO.getEmail() == null ? "" : loginRequestVO.getEmail());
            editor.putBoolean("isloginTriedOnce", true);
            editor.apply();
            Network nt = new Network(LoginActivity.this);
            AppCommon.setSkipStatus(LoginActivity.this, Boolean.TRUE);
            if (nt.getConnectivityStatus()) {
                if (isLoginWithEmail) {
                    dialog_google.setMessage("Please wait while login...");
                } else {
                    dialog_google.setMessage("Please wait...");
                }
                loadingPanel.setVisibility(RelativeLayout.VISIBLE);
                dialog_google.setCanceledOnTouchOutside(false);
                if (new Network(LoginActivity.this).getConnectivityStatus()) {
                    Thread thread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                LoginModel model = new LoginModel();
                                // This is a blocking server call, hence the worker thread. A null
                                // response, or one without a uid, counts as a failure.
                                LoginResponseVO loginResponseVO = model.newUser(loginRequestVO, LoginActivity.this);

                                if (loginResponseVO != null && loginResponseVO.getUid() != null) {
                                    DatabaseDoor databaseDoor = DatabaseDoor.getInstance(getBaseContext());
                                    // The coin balance is read before insertUserInfo and
                                    // syncUserData. This way the value passed to addGuestCoins is
                                    // the balance held before this login stored anything.
                                    int currentCoin = databaseDoor.getTotalCoin();
                                    databaseDoor.insertUserInfo(loginRequestVO, loginResponseVO);
                                    syncUserData(loginResponseVO);
                                    loggedInSuccessfully(isLoginWithEmail);
                                    // Navigation is posted to the UI thread while the remaining
                                    // syncs continue here. The next screen can therefore open
                                    // before the token, guest coins, attendance and goal have been
                                    // posted.
                                    runOnUiThread(() -> {
                                        handleOnUiThread(loginResponseVO);
                                    });
                                    postGCMToServer();
                                    addGuestCoins(currentCoin);
                                    syncClassAttendance();
                                    syncUserGoal();
                                } else {
                                    runOnUiThread(() -> {
                                        handleOnUiThread(loginResponseVO);
                                    });
                                }
                            } catch (Exception e) {
                                DebugHandler.ReportException(LoginActivity.this, e);
                                // Any exception becomes a response with a null uid, so
                                // handleOnUiThread shows the failure message and hides the loading
                                // panel.
                                LoginResponseVO loginResponseVO = new LoginResponseVO();
                                loginResponseVO.setUid(null);
                                runOnUiThread(() -> {
                                    handleOnUiThread(loginResponseVO);
                                });
                            }

                        }
                    });
                    thread.start();
                }
            }
        } catch (Exception e) {
            DebugHandler.ReportException(LoginActivity.this, e);
        }
    }

    /**
     * Ends a login attempt on the UI thread and hides the loading panel. A null response or
     * missing uid shows a failure message. An empty stored phone number opens
     * SavePhoneNumberActivity with request code 1, whose result comes back to onActivityResult.
     * Otherwise HomeActivity opens and this screen finishes.
     */
    public void handleOnUiThread(LoginResponseVO loginResponseVO) {
        try {
            loadingPanel.setVisibility(RelativeLayout.GONE);
            if (loginResponseVO == null || loginResponseVO.getUid() == null) {
                DebugHandler.DisplayMessage(LoginActivity.this, "Login failed. Please try again.");
            } else if (AppCommon.getPhoneNumber(getApplicationContext()).equalsIgnoreCase("")) {
                Intent intent = new Intent(this, SavePhoneNumberActivity.class);
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            googleSignInPending = false;
            // The pending flag is cleared first, so a later onStart may reuse the account.
            // handleSignInResult checks whether this task succeeded.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                handleSignInResult(task);
            } catch (ApiException e) {
                e.printStackTrace();

            }
        } else if (requestCode == 1) {
            // Reached after the phone number screen. Premium users, and any paywall type other
            // than 2, go home; otherwise the premium purchase screen opens with skipping allowed.
            // The login screen finishes in both cases.
            if (AppCommon.isPremiumUser(LoginActivity.this) || RemoteConfigManager.getPaywallType() != 2) {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
            } else {
                Intent intent=new Intent(getApplicationContext(), PurchasePremiumActivity.class);
                intent.putExtra("skip_enabled",true);
                startActivity(intent);
            }
            finish();
        } else if (requestCode == REQ_ONE_TAP) {
            try {
                // This throws ApiException when the prompt was cancelled or failed; the catch
                // below handles it.
                SignInCredential credential = oneTapClient.getSignInCredentialFromIntent(data);
                credential.getGoogleIdToken();
                // The credential id is used as the email. A null id leaves the screen as it is,
                // with no login attempt.
                String userId = credential.getId();
                if (userId != null) {
                    AppCommon.setLoginStatus(LoginActivity.this, true, "GoogleOneTap");
                    String accountName = credential.getDisplayName();
                    String email = userId;
                    username = accountName;

                    LoginRequestVO loginResponseVO = new LoginRequestVO();

                    loginResponseVO.setEmail(email);
                    loginResponseVO.setName(accountName);
                    loginResponseVO.setSource("GoogleOneTap");
                    loginResponseVO.setGender("Male");
                    loginResponseVO.setDeviceInfo(AppCommon.getDeviceInfo(this));

                    AnalyticsManager.sendAnalyticsEvent(LoginActivity.this, EventConstants.LoggedinUser, "Google Signin");
                    AnalyticsManager.sendAnalyticsEvent(LoginActivity.this, EventConstants.GoogleOneTapLoggedIn, "Google OneTap Signin");
                    doPostUserDataOnServer(loginResponseVO, true);
                }

            } catch (ApiException e) {

                // A cancel turns off the One Tap gate; network errors and other status codes are
                // ignored.
                switch (e.getStatusCode()) {
                    case CommonStatusCodes.CANCELED:
                        showOneTapUI = false;
                        break;
                    case CommonStatusCodes.NETWORK_ERROR:
                        break;
                    default:
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (isSkipNeed == false) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        LoginActivity.super.onBackPressed();
                        AnalyticsManager.sendAnalyticsEvent(LoginActivity.this, EventConstants.LoginBackExitPage, "Login Page");
                        finishAffinity();
                    } catch (Exception ex) {

                    }
                }
            });
            alertDialog.setTitle("It is easy to login. Do you want to try it again?");
            alertDialog.show();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AnalyticsManager.sendAnalyticsEvent(LoginActivity.this, EventConstants.LoginExitSkip, "Login Page");
                    AppCommon.setSkipStatus(LoginActivity.this, Boolean.TRUE);
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        LoginActivity.super.onBackPressed();
                        AnalyticsManager.sendAnalyticsEvent(LoginActivity.this, EventConstants.LoginBackExitPage, "Login Page");
                        finishAffinity();
                    } catch (Exception ex) {

                    }
                }
            });
            alertDialog.setTitle("Do you want to try as Guest User?");
            alertDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Injection must happen before any login thread starts, because those threads use
            // coursesRepository.
            injectDependencies();
            super.onCreate(savedInstanceState);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            setContentView(R.layout.fragment_login);

            loadingPanel = (RelativeLayout) findViewById(R.id.loadingPanel);
            loadingPanel.setVisibility(RelativeLayout.GONE);
            // Mandatory login from remote config overrides the intent extra; the skip_enabled
            // extra is read only when login is not mandatory.
            if (RemoteConfigManager.isLoginMandatoryReopen()) {
                isSkipNeed = false;
            }
            if (getIntent()!=null && !RemoteConfigManager.isLoginMandatoryReopen()) {
                isSkipNeed = getIntent().getBooleanExtra("skip_enabled", false);
            }

            final Network nt = new Network(LoginActivity.this);
            dialog_google = new ProgressDialog(this);
            SignInButton signInButton = (SignInButton) findViewById(R.id.button_google);
            // Zero is SignInButton's standard size constant.
            signInButton.setSize(0);
            try {
                // Relabels the button by treating its first child as a TextView. If the child is
                // of another type the cast fails and only a stack trace is printed.
                TextView tv = (TextView) signInButton.getChildAt(0);
                tv.setText("Sign in with Google");
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView mSkipMessage = (TextView) findViewById(R.id.skip_tv);
            String skipText = "<u>Use as Guest User</u>";
            mSkipMessage.setText(Html.fromHtml(skipText));
            mSkipMessage.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            TextView mTermsAndConditions = (TextView) findViewById(R.id.terms_and_conditions);
            mTermsAndConditions.setClickable(true);
            mTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
            String termsAndConditions = "<a href='https://app.example/terms.php'> Terms</a> and <a href='https://app.example/privacy-policy.php'>Privacy Policy</a>";
            mTermsAndConditions.setText(Html.fromHtml(termsAndConditions));
            if (!isSkipNeed) {
                mSkipMessage.setVisibility(View.GONE);
            } else {
                mSkipMessage.setVisibility(View.VISIBLE);
            }
            // A user who skipped before gets the link text without HTML markup. The underline
            // paint flag set above still underlines it.
            if (AppCommon.isSkip(LoginActivity.this)) {
                mSkipMessage.setText("Use as Guest User");
            }
            // The remote flag has the final say: when skipping is not allowed, the link is hidden
            // even if isSkipNeed is true.
            if(!RemoteConfigManager.isLoginSkipAllowed()){
                mSkipMessage.setVisibility(View.GONE);
            }
            mSkipMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.sendAnalyticsEvent(LoginActivity.this, EventConstants.LoginSkip, "Login Page");
                    AppCommon.setSkipStatus(LoginActivity.this, Boolean.TRUE);
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Connectivity is checked at click time through the Network instance created
                    // above.
                    if (nt.getConnectivityStatus()) {
                        Bundle params = new Bundle();
                        params.putString("method", "google");
                        AnalyticsManager.sendAnalyticsEvent(LoginActivity.this, "login", params);
                        AnalyticsManager.sendAnalyticsEvent(LoginActivity.this, EventConstants.GmailLogin, "google signin");
                        signIn();
                    } else {
                        Toast.makeText(LoginActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Classic sign-in requests the email, which the server login request carries.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            mGoogleApiClient = GoogleSignIn.getClient(this, gso);
            AnalyticsManager.sendAnalyticsEvent(LoginActivity.this, EventConstants.LoginPageView, "");
            if (showOneTapUI) {
                oneTapClient = Identity.getSignInClient(this);
                signInRequest = BeginSignInRequest.builder()
                        .setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.builder()
                                .setSupported(false)
                                .build())
                        .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                                .setSupported(true)
                                .setServerClientId(getString(R.string.default_web_client_id))
                                .setFilterByAuthorizedAccounts(true)
                                .build())
                        .setAutoSelectEnabled(true)
                        .build();
                // On success the prompt is launched with REQ_ONE_TAP, so its result returns to
                // onActivityResult. A failure is ignored, and the Google button remains available.
                oneTapClient.beginSignIn(signInRequest)
                        .addOnSuccessListener(this, new OnSuccessListener<BeginSignInResult>() {
                            @Override
                            public void onSuccess(BeginSignInResult result) {
                                try {
                                    AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.GoogleOneTapShow, "onetap_login_show");
                                    startIntentSenderForResult(
                                            result.getPendingIntent().getIntentSender(), REQ_ONE_TAP,
                                            null, 0, 0, 0);

                                } catch (IntentSender.SendIntentException e) {

                                }

                            }
                        })
                        .addOnFailureListener(this, new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                            }
                        });
            }
        } catch (Exception ex) {
            DebugHandler.ReportException(getApplicationContext(), ex);
            DebugHandler.DisplayMessage(LoginActivity.this, "Error loading page for Login. " + ex.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a screen view each time the screen comes to the front.
        String screenName = "LoginScreen";
        AnalyticsManager.AddTrackEvent(this, screenName, this.getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;

        try {

            // Logs in silently with the account from an earlier Google sign-in. This is skipped
            // while a sign-in intent is pending or when AppCommon reports an email login. Errors
            // in this block are swallowed.
            GoogleSignInAccount alreadyloggedAccount = GoogleSignIn.getLastSignedInAccount(LoginActivity.this);
            // Not again once this account's login is done (e.g. back from the phone screen).
            if (alreadyloggedAccount != null && !googleSignInPending && !AppCommon.isLoginFromEmail(LoginActivity.this)) {
                String accountName = alreadyloggedAccount.getDisplayName();
                String email = alreadyloggedAccount.getEmail();
                username = accountName;

                LoginRequestVO loginResponseVO = new LoginRequestVO();
                loginResponseVO.setEmail(email);
                loginResponseVO.setName(accountName);
                loginResponseVO.setSource("Google");
                loginResponseVO.setGender("Male");

                loginResponseVO.setDeviceInfo(AppCommon.getDeviceInfo(this));

                // This path sends only the general logged-in event, not the Google-specific one.
                AnalyticsManager.sendAnalyticsEvent(LoginActivity.this, EventConstants.LoggedinUser, "Google Signin");
                doPostUserDataOnServer(loginResponseVO, true);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Contract a fragment uses to pass a URI to its host activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    /**
     * Called through runOnUiThread from syncUserData. It shows a toast when the number is
     * verified, stores the status, and calls updateMobileNoStatus on a new ProfileSettingFragment
     * instance. Errors only print a stack trace.
     */
    public void updateMobileNumberStatus(boolean isVerified) {
        try {
            if (isVerified) {
                Toast.makeText(LoginActivity.this, "Verified Successfully", Toast.LENGTH_SHORT).show();
            }
            ProfileSettingFragment fragment = new ProfileSettingFragment();
            AppCommon.setPhoneNumberVerifiedStatus(isVerified, LoginActivity.this);
            fragment.updateMobileNoStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs oneTapClient, which onCreate assigns only while showOneTapUI is true.
     */
    private void oneTapSignOut() {
        oneTapClient.signOut();
    }

    /**
     * Hands the device's messaging token to FirebaseHandler for sending. It is called from the
     * login thread once the server has returned a uid.
     */
    private void postGCMToServer() {
        FirebaseHandler.sendFCM2Server(getApplicationContext());
    }

    /**
     * Fetches the user's class attendance, using an auth key built for the sync URL and the device
     * id. Each entry is saved as a video engagement with its video id, course id, date added, a
     * true flag and its watch duration. Errors raised in the stream are reported; errors while
     * building the request are swallowed.
     */
    private void syncClassAttendance() {
        try {
            String postURL = URLFactory.getSyncCourseClassAttendanceUrl();
            String authKey = ContentLoader.getAuthKey(this, postURL);
            coursesRepository.syncCourseAttendance(authKey, AppCommon.getDeviceInfo(this).getDeviceId())
                    .subscribe(classAttendanceResponse -> {
                                if (classAttendanceResponse != null && classAttendanceResponse.getClassAttendanceList() != null) {
                                    for (ClassAttendance classAttendance : classAttendanceResponse.getClassAttendanceList()) {
                                        CourseVideoEngagementEntity videoEngagementEntity = new CourseVideoEngagementEntity(classAttendance.getVideoId(), classAttendance.getCourseId(), classAttendance.getDateAdded(), true, classAttendance.getWatchDuration());
                                        coursesRepository.saveCourseEngagementToDB(videoEngagementEntity);
                                    }
                                }
                            },
                            error -> {
                                DebugHandler.ReportException(LoginActivity.this, new Exception(error));
                            });
        } catch (Exception ex) {
        }
    }

    /**
     * Saves the username set by the sign-in path together with the email-login flag. It is called
     * from the login thread before navigation is posted.
     */
    public void loggedInSuccessfully(boolean isLoginWithEmail) {
        AppCommon.setLoginData(getApplicationContext(), this.username, isLoginWithEmail);
    }


}
