/*
 * Asks the user for a mobile number, checks its form, stores it locally and syncs it to the
 * server. Depending on an intent flag and a remote setting, it either closes straight away or
 * requests a one-time password and opens the verification screen. The verification screen's result
 * is forwarded to this screen's caller through onActivityResult with request code 1. OTP request
 * failures surface only as toasts.
 */
package com.norleto.learn.english.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norleto.learn.english.R;
import com.norleto.learn.english.di.data.local.entities.OtpData;
import com.norleto.learn.english.di.data.remote.ApiService;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.RemoteConfigManager;
import com.norleto.learn.english.integrators.SyncCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.api.APIClient;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavePhoneNumberActivity extends AppCompatActivity {

    private EditText editText;
    private Button button;
    private String phone;
    /**
     * Read once from the launching intent's "verify_otp" extra; when true, OTP verification runs
     * even if the remote setting does not require it.
     */
    private Boolean verifyOtp = false;

    /**
     * The number must be exactly ten digits starting with 6 to 9. find() alone would accept a
     * longer string containing such a run, so the matched text must also equal the whole input:
     * "9876543210" passes, while "09876543210" fails because its match omits the leading 0.
     */
    public static boolean isValid(String s) {
        Pattern p = Pattern.compile("[6-9][0-9]{9}");
        Matcher m = p.matcher(s);
        return (m.find() && m.group().equals(s));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_save_phone_number);

            DatabaseDoor db = DatabaseDoor.getInstance(this);
            editText = (EditText) findViewById(R.id.editText);
            button = (Button) findViewById(R.id.button_save_num);

            //terms and privacy link

            TextView txtView = (TextView) findViewById(R.id.terms_and_conditions);
            txtView.setClickable(true);
            txtView.setMovementMethod(LinkMovementMethod.getInstance());
            String linkText = "You agree to our " +
                    "<a href='https://learning-app.example/terms.php'> Terms</a>" +
                    " and <a href='https://learning-app.example/privacy-policy.php'>Privacy Policy</a>";

            txtView.setText(Html.fromHtml(linkText));


            // A missing extra or intent leaves verifyOtp false.
            Intent intent = getIntent();
            if (intent != null) {
                verifyOtp = intent.getBooleanExtra("verify_otp", false);
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    phone = editText.getText().toString();
                    // The user id is read at tap time from the database so the OTP request carries
                    // the current customer id.
                    String mUserId = db.getUserId();
                    if (isValid(phone)) {
                        // The number is stored and synced before either branch, so it is kept even
                        // when OTP verification is skipped or later fails.
                        AppCommon.setPhoneNumber(SavePhoneNumberActivity.this, phone);

                        Context context = getApplicationContext();
                        SyncCommon.syncMobileNumberWithServer(context, phone);

                        // OTP is skipped only when both the intent flag and the remote setting say
                        // it is not needed; the caller then receives RESULT_CANCELED.
                        if (!verifyOtp && !RemoteConfigManager.needOTPVerificationOnBoarding()) {
                            Intent intent = new Intent();
                            setResult(RESULT_CANCELED, intent);
                            finish();
                        } else {
                            // The OTP request is asynchronous, so the verification screen opens
                            // without waiting for the server's reply.
                            requestOtp(phone, mUserId);
                            Intent intent = new Intent(SavePhoneNumberActivity.this, VerifyPhoneNumberActivity.class);
                            intent.putExtra("phone", phone);
                            // Request code 1 pairs with the check in onActivityResult, which hands
                            // the verification outcome back to this screen's caller.
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        Toast.makeText(SavePhoneNumberActivity.this, "The number entered is not valid", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.AddTrackEvent(this, "SavePhoneNumberScreen", this.getClass().getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        final Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Sends the number and customer id as a parameter map to the OTP service and reports problems
     * by toast. A "success" response shows nothing; codes "1" and "3" give a generic error, "2"
     * reports the daily attempt limit, and other codes show nothing.
     */
    public void requestOtp(String mobileNo, String customerId) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobileNo);
        params.put("customer_id", customerId);

        Log.e("PreviousSoddd", "startdate");
        Log.e("PreviousSoddd", "enddate");


        Call<OtpData> call = APIClient.getClientForOTPService().create(ApiService.class).sendOtp(params);
        call.enqueue(new Callback<OtpData>() {
            @Override
            public void onResponse(Call<OtpData> call, Response<OtpData> response) {
                OtpData otpData = response.body();

                try {
                    // A missing body or field throws here and is caught below, showing the
                    // verification-failed toast.
                    if (!otpData.getResponse().equalsIgnoreCase("success")) {
                        String code = otpData.getCode();
                        if (code.equalsIgnoreCase("1") || code.equalsIgnoreCase("3")) {
                            Toast.makeText(SavePhoneNumberActivity.this, "Error occurred. Please try again later", Toast.LENGTH_SHORT).show();
                        }
                        if (code.equalsIgnoreCase("2")) {
                            Toast.makeText(SavePhoneNumberActivity.this, "You have exceeded maximum attempts for today. Please try again later.", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SavePhoneNumberActivity.this, "Verification failed. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OtpData> call, Throwable t) {
                // Called for transport failures, such as no connection, rather than for error
                // codes returned by the server.
                Toast.makeText(SavePhoneNumberActivity.this, "OTP Request failed. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });

    }


}
