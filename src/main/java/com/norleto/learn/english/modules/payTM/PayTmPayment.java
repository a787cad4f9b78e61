/*
 * Runs a Paytm checkout for a payment activity. startPaymentTranscation launches a background task
 * that asks the app server, through CommonModel, for signed order parameters built from the stored
 * ParamsToGenerateHash and course flag, and the JSON reply is filtered down to a fixed set of
 * Paytm keys. Back on the main thread, a non-null map is handed to the Paytm production service,
 * while a null map shows a network error toast. The activity given to the constructor serves as
 * both the host screen and the receiver of the transaction result.
 */
package com.norleto.learn.english.modules.payTM;

import android.os.AsyncTask;

import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.modules.payments.ParamsToGenerateHash;
import com.norleto.learn.english.modules.payments.PaymentBaseActivity;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTmPayment{
    /**
     * Equals the value of Android's Activity.RESULT_OK.
     */
    public static final int RESULT_OK = -1;
    private PaymentBaseActivity ctx;
    ParamsToGenerateHash paramsToGenerateHash;
    boolean isCoursePayment;

    public PayTmPayment(PaymentBaseActivity context, ParamsToGenerateHash paramsToGenerateHash, boolean isCoursePayment) {
        this.ctx = context;
        this.paramsToGenerateHash = paramsToGenerateHash;
        this.isCoursePayment = isCoursePayment;
    }

    /**
     * onStartTransaction is method of PaytmPayment
     * which initializes a transaction inside the activity
     * of main Paytm SDK
     *
     * @param inParamsMap order parameters returned by the server
     */
    private void onStartTransaction(Map<String, String> inParamsMap) {
        // The order is built solely from the server-supplied map, so values such as TXN_AMOUNT and
        // CHECKSUMHASH are whatever the server returned.
        PaytmPGService Service = PaytmPGService.getProductionService();
        PaytmOrder Order = new PaytmOrder(inParamsMap);
        Service.initialize(Order, null);
        Service.enableLog(ctx);
        // ctx is passed both as the activity that hosts the Paytm screen and as the callback that
        // receives the transaction outcome.
        Service.startPaymentTransaction(ctx, true, true, ctx);
    }

    public void startPaymentTranscation() {
        // The task runs asynchronously, so the analytics event below is logged before the server
        // reply arrives and regardless of its outcome.
        new GetHashesFromServerTask().execute();
        AnalyticsManager.AddTrackEvent(ctx, "PayTMScreen", this.getClass().getSimpleName());
    }

    private class GetHashesFromServerTask extends AsyncTask<String, String, Map<String, String>> {

        @Override
        protected Map<String, String> doInBackground(String... paramsToGenerate) {

            // Stays empty if the server call throws; the JSON parse below then fails and the
            // method returns the empty map rather than null.
            String response = "";
            Map<String, String> data = new HashMap<>();
            try {
                CommonModel commonModel = new CommonModel();
                response = commonModel.generateHashFromNorletoServerForPaytm(ctx, paramsToGenerateHash, isCoursePayment);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {


                // A null reply returns null, which onPostExecute turns into the network error
                // toast.
                if (response != null) {
                    JSONObject json = new JSONObject(response);
                    @SuppressWarnings("unchecked")
                    Iterator<String> jsonIt = json.keys();
                    while (jsonIt.hasNext()) {
                        String key = jsonIt.next();
                        // Only these sixteen keys are copied, each as a string, and any other key
                        // in the reply is dropped; for a reply with MID, ORDER_ID and one extra
                        // key, the map ends up with two entries.
                        switch (key) {
                            case "MID":
                                data.put(key, json.getString(key));
                                break;
                            case "THEME":
                                data.put(key, json.getString(key));
                                break;
                            case "INDUSTRY_TYPE_ID":
                                data.put(key, json.getString(key));
                                break;
                            case "ORDER_ID":
                                data.put(key, json.getString(key));
                                break;
                            case "WEBSITE":
                                data.put(key, json.getString(key));
                                break;
                            case "EMAIL":
                                data.put(key, json.getString(key));
                                break;
                            case "PAYMENT_TYPE_ID":
                                data.put(key, json.getString(key));
                                break;
                            case "CALLBACK_URL":
                                data.put(key, json.getString(key));
                                break;
                            case "CHANNEL_ID":
                                data.put(key, json.getString(key));
                                break;
                            case "REQUEST_TYPE":
                                data.put(key, json.getString(key));
                                break;
                            case "MOBILE_NO":
                                data.put(key, json.getString(key));
                                break;
                            case "CHECKSUMHASH":
                                data.put(key, json.getString(key));
                                break;
                            case "CUST_ID":
                                data.put(key, json.getString(key));
                                break;
                            case "TXN_AMOUNT":
                                data.put(key, json.getString(key));
                                break;
                            case "IS_USER_VERIFIED":
                                data.put(key, json.getString(key));
                                break;
                            case "VERIFIED_BY":
                                data.put(key, json.getString(key));
                                break;
                        }
                    }
                } else {
                    return null;
                }
            } catch (JSONException e2) {
                // A parse error part way through keeps the keys copied so far, and that partial
                // map is still returned and used to start the transaction.
                e2.printStackTrace();
            }

            return data;
        }

        @Override
        protected void onPostExecute(Map<String, String> inputhashMap) {
            // Runs on the main thread, so the Paytm SDK is started and the toast is shown from the
            // UI thread.
            if (inputhashMap != null) {
                onStartTransaction(inputhashMap);
            } else {
                Utils.showToast(ctx, "Network Error , Please try again");
            }
        }
    }


}
