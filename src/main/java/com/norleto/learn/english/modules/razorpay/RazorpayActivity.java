/*
 * Runs a Razorpay checkout for a one-off purchase, paying by UPI app intent, net banking or card.
 * On creation it sets the layout, starts a background request for the server order id, creates the
 * Razorpay client, shows only the UPI app buttons the device can handle, and binds a hidden
 * WebView to the client. A chosen mode reaches startPayment, which builds the checkout options and
 * submits them. The shared paymentInProgress flag decides whether back presses go to Razorpay or
 * close the screen. On success the order is reported to the server on a background thread and the
 * base class success flow runs.
 */
package com.norleto.learn.english.modules.razorpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.modules.payments.PaymentBaseActivity;
import com.norleto.learn.english.modules.payments.PaymentContextSwitch;
import com.razorpay.ApplicationDetails;
import com.razorpay.BaseRazorpay;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.razorpay.Razorpay;
import com.razorpay.RzpUpiSupportedAppsCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RazorpayActivity extends PaymentBaseActivity implements PaymentContextSwitch, PaymentResultWithDataListener {

    /**
     * Created in initializePaymentActivity, so it stays null if setup fails before that point; the
     * lifecycle forwarders check for that.
     */
    Razorpay razorPay = null;
    WebView webView = null;
    /**
     * Card fields keyed by "name", "number", "expiry_month", "expiry_year" and "cvv"; replaced as
     * a whole by makeCardPayment.
     */
    HashMap<String, String> cardDetails = new HashMap<>();

    /**
     * Fetches the order id off the main thread and stores it as the transaction id that
     * paymentCustomUI later sends as "order_id".
     */
    private void getHashFromServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String hash = "";
                try {
                    // If this call throws, hash stays empty, so parsing is skipped but the
                    // progress bar is still hidden below.
                    hash = new CommonModel().generateHashFromNorletoServerForRazorpay(getBaseContext(), getParamsToGenerateHash());
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugHandler.ReportException(RazorpayActivity.this, e);
                }
                try {
                    if (hash != null && !hash.isEmpty()) {
                        JSONObject jObject = new JSONObject(hash);
                        Iterator<?> keys = jObject.keys();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            // Only "ORDER_ID" is read; for a reply like {"ORDER_ID":"abc","X":1}
                            // the txn id becomes "abc" and "X" is ignored.
                            switch (key) {
                                case "ORDER_ID": {
                                    mPaymentParams.setTxnId(jObject.getString(key));
                                    break;
                                }
                            }
                        }
                    }
                    // View changes must happen on the UI thread. A malformed reply throws
                    // JSONException first, so the progress bar then stays visible.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.progress_bar).setVisibility(View.GONE);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the Razorpay options for the chosen mode and submits them through the shared client;
     * any exception, including a non-numeric price, ends in a toast instead of a payment.
     */
    private void paymentCustomUI(String payment_mode) {
        try {
            JSONObject options = new JSONObject();
            options.put("order_id", mPaymentParams.getTxnId());
            options.put("currency", "INR");
            // The amount is sent in the smallest currency unit; a price of "499" becomes 49900.
            options.put("amount", Integer.parseInt(price) * 100);

            options.put("email", DatabaseDoor.getInstance(this).getEmail());

            if (!AppCommon.getPhoneNumber(this).equalsIgnoreCase("")) {
                options.put("contact", AppCommon.getPhoneNumber(this));
            }
            // All four UPI modes use the intent flow, which hands the payment to an installed app;
            // the three named ones also pin a package below, while plain "UPI" lets the user
            // choose.
            if (payment_mode.equalsIgnoreCase("PHONEPE") || payment_mode.equalsIgnoreCase("TEZ") || payment_mode.equalsIgnoreCase("PAYTM_UPI") || payment_mode.equalsIgnoreCase("UPI"))

            {
                options.put("method", "upi");
                options.put("_[flow]", "intent");
            }
            if (payment_mode.equalsIgnoreCase("PHONEPE"))
                options.put("upi_app_package_name", "com.phonepe.app");

            if (payment_mode.equalsIgnoreCase("TEZ"))
                options.put("upi_app_package_name", "com.google.android.apps.nbu.paisa.user");

            if (payment_mode.equalsIgnoreCase("PAYTM_UPI"))
                options.put("upi_app_package_name", "net.one97.paytm");

            if (payment_mode.equalsIgnoreCase("Net Banking")) {
                options.put("method", "netbanking");
                options.put("bank", getBankCode());
            }

            if (payment_mode.equalsIgnoreCase("MAKE_DEBIT_PAYMENT")) {
                options.put("method", "card");
                // A key missing from cardDetails gives null, and org.json's put with a null value
                // drops the key instead of storing it.
                options.put("card[name]", cardDetails.get("name"));
                options.put("card[number]", cardDetails.get("number"));
                options.put("card[expiry_month]", cardDetails.get("expiry_month"));
                options.put("card[expiry_year]", cardDetails.get("expiry_year"));
                options.put("card[cvv]", cardDetails.get("cvv"));
            }

            // Set before submitting so a back press during checkout goes to Razorpay; only the
            // listener below clears it.
            paymentInProgress = true;
            webView.setVisibility(View.VISIBLE);
            // This inline listener, not the activity's own one, handles results for submissions
            // made here, and it also resets the progress flag and hides the WebView.
            razorPay.submit(options, new PaymentResultWithDataListener() {
                @Override
                public void onPaymentError(int errorCode, String errorMessage, PaymentData paymentData) {
                    paymentInProgress = false;
                    showPaymentFailedDialog();
                    webView.setVisibility(View.GONE);
                }

                @Override
                public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
                    paymentInProgress = false;
                    if (paymentData != null && paymentData.getOrderId() != null) {
                        final String orderId = paymentData.getOrderId();
                        // The server update runs on its own thread so the success screen does not
                        // wait on the network; a failure is only reported.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    new CommonModel().markRazorpayOrderSuccess(getBaseContext(), orderId);
                                } catch (Exception ex) {
                                    DebugHandler.ReportException(RazorpayActivity.this, ex);
                                }
                            }
                        }).start();
                    }
                    paymentSuccess();
                    webView.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Prepares the net banking fragment declared in the layout; a missing fragment or one of
     * another type raises an exception that is reported and otherwise ignored.
     */
    public void addNetBankingFragment() {
        try {
            RPNetBankingFragment rpNetBankingFragment = (RPNetBankingFragment) getSupportFragmentManager().findFragmentById(R.id.rp_net_banking_fragment);
            rpNetBankingFragment.enableAllBanks();
            rpNetBankingFragment.showView();
        } catch (Exception ex) {
            DebugHandler.ReportException(this, ex);
        }
    }

    @Override
    public void initializePaymentActivity() {
        // Started first so the order id request runs while the rest of the setup proceeds.
        getHashFromServer();
        razorPay = new Razorpay(this);
        // The callback receives the device's UPI apps; each recognised app name reveals its
        // button, and the UPI card is shown only if at least one matched.
        BaseRazorpay.getAppsWhichSupportUpi(this, new RzpUpiSupportedAppsCallback() {
            @Override
            public void onReceiveUpiSupportedApps(List<ApplicationDetails> list) {
                Boolean phonePe = false;
                Boolean tez = false;
                Boolean paytm = false;
                for (ApplicationDetails appDetail : list) {
                    if (appDetail.getAppName().equalsIgnoreCase("PhonePe")) {
                        phonePe = true;
                        findViewById(R.id.phonepe).setVisibility(View.VISIBLE);
                    }
                    if (appDetail.getAppName().equalsIgnoreCase("PayTM")) {
                        paytm = true;
                        findViewById(R.id.paytm_upi).setVisibility(View.VISIBLE);
                    }
                    if (appDetail.getAppName().equalsIgnoreCase("GPay")) {
                        tez = true;
                        findViewById(R.id.tez).setVisibility(View.VISIBLE);
                    }
                }

                if (!phonePe && !tez && !paytm)
                    findViewById(R.id.upi_app_card).setVisibility(View.GONE);
                else
                    findViewById(R.id.upi_app_card).setVisibility(View.VISIBLE);

                // The default mode takes the first available app in this fixed priority order,
                // regardless of list order.
                if (phonePe)
                    payment_mode = "PHONEPE";
                else if (paytm)
                    payment_mode = "PAYTM_UPI";
                else if (tez)
                    payment_mode = "TEZ";
            }
        });
        addNetBankingFragment();
        webView = findViewById(R.id.payment_webview);
        webView.setVisibility(View.GONE);
        // The client renders bank and card pages into this WebView, which paymentCustomUI shows
        // during checkout.
        razorPay.setWebView(webView);
    }

    /**
     * Entry point for card data; the map must be stored before startPayment, because
     * paymentCustomUI reads the field.
     */
    public void makeCardPayment(HashMap<String, String> card_details) {
        this.cardDetails = card_details;
        startPayment("MAKE_DEBIT_PAYMENT");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so results from UPI apps and other screens Razorpay launched reach the client.
        if (razorPay != null)
            razorPay.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // During a payment the press cancels the Razorpay flow and hides its page but does not
        // leave; otherwise normal back handling applies.
        if (razorPay != null && paymentInProgress) {
            razorPay.onBackPressed();
            webView.setVisibility(View.GONE);
        }
        if (!paymentInProgress)
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_norleto_pay_u);
            // Tells the base class which gateway is active; the subscription screen uses the same
            // value.
            pg_type = 2;

            // Must precede initializePaymentActivity, which looks up views in the layout set just
            // above.
            initializeContentView(this);
            initializePaymentActivity();

            AnalyticsManager.sendAnalyticsEvent(this, EventConstants.PaymentPage, "razorpay");
            AnalyticsManager.sendAnalyticsEvent(this, EventConstants.RazorpayPaymentPage, "");

        } catch (Exception ex) {
            DebugHandler.DisplayMessage(this, "Error loading payment page. Contact care@support.example");
        }
    }

    /**
     * Activity-level listener: same server update and success flow as the inline one, but it
     * neither clears paymentInProgress nor hides the WebView.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        if (paymentData != null && paymentData.getOrderId() != null) {
            final String orderId = paymentData.getOrderId();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        new CommonModel().markRazorpayOrderSuccess(getBaseContext(), orderId);
                    } catch (Exception ex) {
                        DebugHandler.ReportException(RazorpayActivity.this, ex);
                    }
                }
            }).start();
        }
        paymentSuccess();
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        showPaymentFailedDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so permission answers for Razorpay's requests reach the client.
        if (razorPay != null)
            razorPay.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.AddTrackEvent(this, "RazorPayScreen", getClass().getSimpleName());
    }

    /**
     * Swaps a blank fragment into the payment mode container, replacing the mode view shown there.
     */
    public void showAllBanksDialog() {
        RPBlankFragment blankFragment = RPBlankFragment.newInstance();
        replaceFragment(blankFragment, blankFragment.getClass().getName(), R.id.payment_mode_fragment);
    }

    /**
     * Every mode, including card via makeCardPayment, goes through paymentCustomUI.
     */
    @Override
    public void startPayment(String payment_mode) {
        paymentCustomUI(payment_mode);
    }

}
