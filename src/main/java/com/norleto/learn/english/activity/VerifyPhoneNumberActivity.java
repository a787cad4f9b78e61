/*
 * Checks a one-time code the user typed and sends it asynchronously, through Retrofit, to the OTP
 * service. The request carries the phone number from the "phone" intent extra and the stored user
 * id. On success the screen marks the phone as verified, returns result 1 with the number, and
 * finishes. Failures show toasts chosen by the service's error code. Resend asks the service for a
 * new code, while Skip and back both return result 0.
 */
package com.norleto.learn.english.activity;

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
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.api.APIClient;
import com.norleto.learn.english.integrators.utils.DebugHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyPhoneNumberActivity extends AppCompatActivity {
    EditText editText;
    Button buttonVerify;
    Button buttonResend;
    private static final int SMS_CONSENT_REQUEST = 2;

    /**
     * find() locates the first run of six ASCII digits, and group().equals(otp) requires that run
     * to be the whole input. So "123456" passes. "1234567" fails because the match is only
     * "123456". "12345" fails because nothing is found.
     */
    public static boolean isValid(final String otp) {

        Pattern pttrn = Pattern.compile("[0-9]{6}");

        Matcher mtch = pttrn.matcher(otp);

        return mtch.find() && mtch.group().equals(otp);

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(0,intent);
        finish();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone_number);

        // Any setup exception is reported and a message is shown, and the screen stays open.
        try{

            final DatabaseDoor db=DatabaseDoor.getInstance(this);
            // Read once here and captured by both click handlers. If the caller omitted the extra,
            // it stays null and is sent as it is.
            final String phone= getIntent().getStringExtra("phone");
            editText=(EditText)findViewById(R.id.inputOtp);
            buttonVerify=(Button)findViewById(R.id.btn_verify_otp);
            buttonResend=(Button)findViewById(R.id.btn_resend_otp);
            buttonVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String code=editText.getText().toString();
                    // The user id is read from the database at click time, not at creation.
                    String customer_id=db.getUserId();
                    // Only codes that pass isValid reach the network. Anything else gets a toast.
                    if(isValid(code)) {
                       verifyOtp(phone,code,customer_id);
                    }
                    else
                        Toast.makeText(VerifyPhoneNumberActivity.this,"The otp entered is invalid",Toast.LENGTH_SHORT).show();

                }
            });


            buttonResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String customer_id=db.getUserId();
                    requestOtp(phone,customer_id);
                    // Logged as soon as the request is queued, whatever the outcome turns out to
                    // be.
                    AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "resend_otp_action", "");
                }
            });

            TextView textView=(TextView)findViewById(R.id.tv_do_later);
            textView.setClickable(true);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Html.fromHtml only underlines the label. The click listener below does the actual
            // work.
            textView.setText(Html.fromHtml("<u>Skip</u>"));
            textView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Returns the same result 0 as back, but also logs a skip event.
                    Intent intent = new Intent();
                    setResult(0,intent);
                    AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "otp_verified_skipped", "");
                    finish();
                }
            });
            AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "verify_phone_opened", "");
       }
       catch (Exception e) {
            DebugHandler.ReportException(getApplicationContext(), e);
            DebugHandler.DisplayMessage(VerifyPhoneNumberActivity.this, "Unable to load page");
        }
	}

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.AddTrackEvent(this, "VerifyPhoneNumberScreen", getClass().getSimpleName());
    }

    /**
     * Builds the request map, creates the service from the OTP client and queues the call.
     * Retrofit on Android delivers the callbacks on the main thread, which is what lets them show
     * toasts.
     */
    public void requestOtp(String mobile,String customer_id) {

        Map<String, String> params = new HashMap<>();
        params.put("mobile",mobile);
        params.put("customer_id",customer_id);
        Log.e("PreviousSoddd", "startdate");
        Log.e("PreviousSoddd", "enddate");

        ApiService service = APIClient.getClientForOTPService().create(ApiService.class);

        Call<OtpData>call= service.sendOtp(params);

        call.enqueue(new Callback<OtpData>() {
            @Override
            public void onResponse(Call<OtpData> call, Response<OtpData> response) {
                // body() is null for a non-2xx response. getResponse then throws, and the catch
                // below shows the generic failure toast.
                OtpData resp=response.body();

                try {
                    if(resp.getResponse().equalsIgnoreCase("success")) {
                        Toast.makeText(VerifyPhoneNumberActivity.this,"OTP resent successfully.",Toast.LENGTH_SHORT).show();
                    } else {

                        // Codes "1" and "3" share one generic message, and "2" means the daily
                        // limit is reached. Any other code shows nothing.
                        String errCode = resp.getCode();
                        if(errCode.equalsIgnoreCase("1") || errCode.equalsIgnoreCase("3")){
                            Toast.makeText(VerifyPhoneNumberActivity.this,"Error occurred. Please try again later",Toast.LENGTH_SHORT).show();
                        }
                        if(errCode.equalsIgnoreCase("2")){
                            Toast.makeText(VerifyPhoneNumberActivity.this,"You have exceeded maximum attempts for today. Please try again later.",Toast.LENGTH_SHORT).show();
                        }

                    }
                }catch (Exception e)
                {
                    e.printStackTrace();

                    Toast.makeText(VerifyPhoneNumberActivity.this, "Verification failed. Please try again.", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<OtpData> call, Throwable t)
            {
                // Reached for transport errors, such as no network, rather than error codes from
                // the service.
                Toast.makeText(VerifyPhoneNumberActivity.this, "Verification failed. Please try again.", Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * Sends the same fields as requestOtp plus the typed code and an "app" field. mobile is final
     * so the callback can return it to the caller.
     */
    public void verifyOtp(final String mobile,String otp,String customer_id) {

        Map<String, String> params = new HashMap<>();
        params.put("app","NE");
        params.put("mobile",mobile);
        params.put("customer_id",customer_id);
        params.put("otp",otp);
        Log.e("PreviousSoddd", "startdate");
        Log.e("PreviousSoddd", "enddate");

        ApiService service = APIClient.getClientForOTPService().create(ApiService.class);

        Call<OtpData>call= service.verifyOtp(params);

        call.enqueue(new Callback<OtpData>(){
            @Override
            public void onResponse(Call<OtpData> call, Response<OtpData> response) {
                // A null body, as for a non-2xx response, throws inside the try and ends in the
                // generic toast.
                OtpData resp=response.body();

                try {
                    if(resp.getResponse().equalsIgnoreCase("success")) {
                        // Result 1 with the number under "PHONENUMBERSAVE" signals success to the
                        // caller, unlike the 0 from back and Skip.
                        Intent intent = new Intent();
                        intent.putExtra("PHONENUMBERSAVE",mobile);
                        setResult(1,intent);
                        // The verified flag is stored before the screen finishes.
                        AppCommon.setPhoneNumberVerifiedStatus(true,getApplicationContext());
                        AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "otp_verified_success", "");
                       finish();

                    } else {


                        // "1" gives a generic message and "3" a mismatch message. Other codes show
                        // no toast, but the failure event below is still logged.
                        String errCode = resp.getCode();
                        if(errCode.equalsIgnoreCase("1")){
                            Toast.makeText(VerifyPhoneNumberActivity.this,"Error occurred. Please try again later.",Toast.LENGTH_SHORT).show();
                        }
                        if(errCode.equalsIgnoreCase("3")){
                            Toast.makeText(VerifyPhoneNumberActivity.this,"Error occurred. OTP does not match.",Toast.LENGTH_SHORT).show();
                        }
                        AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "otp_verified_failed", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(VerifyPhoneNumberActivity.this, "Verification failed. Please try again.", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<OtpData> call, Throwable t)
            {
                // No failure analytics event is logged on this path, unlike the error-code branch.
                Toast.makeText(VerifyPhoneNumberActivity.this, "Verification failed. Please try again.", Toast.LENGTH_SHORT).show();

            }
        });


    }
}
