// Stand-in for the Razorpay custom-UI SDK: only the members this app calls. Payments answer cancelled unless a test calls setTestResultPaid(true).
package com.razorpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import java.util.UUID;
import org.json.JSONObject;

public class Razorpay extends BaseRazorpay {
    private static final int PAYMENT_CANCELED = 0;
    private static boolean testResultPaid;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebView webView;

    public Razorpay(Activity activity) {
    }

    /** Test hook: whether submit() answers a successful payment. */
    public static void setTestResultPaid(boolean paid) {
        testResultPaid = paid;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void submit(JSONObject options, PaymentResultWithDataListener listener) {
        PaymentData data = new PaymentData(options.optString("order_id", null));
        boolean paid = testResultPaid;
        handler.post(() -> {
            if (paid) listener.onPaymentSuccess("pay_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14), data);
            else listener.onPaymentError(PAYMENT_CANCELED, "Payment cancelled", data);
        });
    }

    /** There is no Razorpay server to ask, so this reports an error. */
    public void getPaymentMethods(PaymentMethodsCallback callback) {
        handler.post(() -> callback.onError("Payment methods unavailable"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
