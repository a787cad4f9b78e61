package com.norleto.learn.english.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.payu.india.Model.PayuConfig;

import java.nio.charset.StandardCharsets;

/**
 * PayU's payment page. It posts the payment form held in the "payuConfig" extra to PayU in a
 * WebView. PayU's success and failure pages report through the "PayU" JavaScript interface; the
 * reply, JSON with a "status", is returned as the "payu_response" extra. Back cancels.
 */
public class PaymentsActivity extends AppCompatActivity {
    // Environment 0 is PayU production; any other value is PayU's test server.
    private static final String PRODUCTION_URL = "https://secure.payu.in/_payment";
    private static final String TEST_URL = "https://test.payu.in/_payment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayuConfig payuConfig = getIntent().getParcelableExtra("payuConfig");
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new PayUJavaScriptInterface(), "PayU");
        webView.postUrl(payuConfig.getEnvironment() == 0 ? PRODUCTION_URL : TEST_URL,
                payuConfig.getData().getBytes(StandardCharsets.UTF_8));
    }

    public class PayUJavaScriptInterface {
        @JavascriptInterface
        public void onSuccess(String result) {
            returnResponse(result);
        }

        @JavascriptInterface
        public void onFailure(String result) {
            returnResponse(result);
        }
    }

    // JavaScript calls arrive on the WebView's own thread.
    private void returnResponse(String payuResponse) {
        runOnUiThread(() -> {
            Intent intent = new Intent();
            intent.putExtra("payu_response", payuResponse);
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
