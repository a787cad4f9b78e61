/*
 * Runs a checkout screen that loads hashes and merchant fields from the app's server, asks the
 * PayU SDK for payment options and value-added services, and then submits a payment in the mode
 * the user picks. onCreate calls initializePaymentActivity, which starts GetHashesFromServerTask;
 * its onPostExecute calls launchSdkUI, the details request's callback sends the value-added
 * request, and net banking is shown once both responses are stored. startPayment needs
 * mPayUHashes, builds post data into the shared postData field and opens PaymentsActivity with
 * request code 100. onActivityResult reads the returned JSON to show success or the failure
 * dialog.
 */
package com.norleto.learn.english.modules.payU;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.PayUBaseActivity;
import com.norleto.learn.english.activity.PaymentsActivity;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.fragments.UPIFragment;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.analytics.EcommerceAnalytics;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.modules.payments.ParamsToGenerateHash;
import com.norleto.learn.english.modules.payments.PaymentBaseActivity;
import com.norleto.learn.english.modules.payments.PaymentContextSwitch;
import com.norleto.learn.english.vo.PayUPaymentParams;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.ValueAddedServiceApiListener;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Payu.Payu;
import com.payu.india.PostParams.MerchantWebServicePostParams;
import com.payu.india.Tasks.GetPaymentRelatedDetailsTask;
import com.payu.india.Tasks.ValueAddedServiceTask;
import com.payu.paymentparamhelper.PaymentParams;
import com.payu.paymentparamhelper.PaymentPostParams;
import com.payu.paymentparamhelper.PostData;
import com.payu.phonepe.PhonePe;
import com.payu.phonepe.callbacks.PayUPhonePeCallback;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUPaymentActivity extends PaymentBaseActivity implements PaymentRelatedDetailsListener, ValueAddedServiceApiListener, PaymentContextSwitch {

    /**
     * Result of the last payment returned to onActivityResult; reset to false for each
     * request-code-100 result and then set from the parsed "status" field.
     */
    private boolean isTransactionSuccess;
    /**
     * Parsed from the fixed string "1" in initializePaymentActivity, so it is 1 unless that parse
     * fails; passed to CreditDebitFragment and PaymentsActivity, and in onActivityResult it picks
     * which branch calls paymentSuccess.
     */
    private int storeOneClickHash;
    /**
     * Response of the value-added-service request; together with mPayuResponse it decides when
     * addNetBankingFragment runs.
     */
    PayuResponse valueAddedResponse;
    /**
     * Starts true, but initializePaymentActivity sets it to false from onCreate, so startPayment
     * forwards false to PaymentsActivity.
     */
    Boolean smsPermission = true;
    public PayuConfig payuConfig;
    public PaymentParams mPaymentParams;
    /**
     * Shared output of every makePaymentBy method and also of the value-added-service request
     * built in onPaymentRelatedDetailsResponse; startPayment clears it before picking a mode, so a
     * mode that builds nothing leaves it null and no payment screen opens.
     */
    private PostData postData;
    /**
     * Payment-related-details response from the SDK; null until onPaymentRelatedDetailsResponse
     * runs.
     */
    public PayuResponse mPayuResponse;
    /**
     * Hashes from the app's server; null until GetHashesFromServerTask finishes, and startPayment
     * refuses to proceed while it is null.
     */
    public PayuHashes mPayUHashes;
    /**
     * Passed to the server hash call and picks the course or premium analytics fields in
     * startPayment.
     */
    private boolean isCoursePayment = false;
    /**
     * Analytics parameters reused across startPayment calls; each call overwrites the keys it
     * sets.
     */
    Bundle bundle = new Bundle();

    /**
     * Written by the PhonePe availability callback and forwarded to PaymentsActivity; the intent
     * carries whatever value the field holds when startPayment builds it.
     */
    private boolean isStandAlonePhonePeAvailable = false;
    /**
     * Reset to false at the top of each startPayment and set true only by makePaymentByPhonePe, so
     * it reflects the mode chosen in the current call.
     */
    private boolean isPaymentByPhonePe = false;

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup, including a price that cannot be parsed in
        // generateHashFromServer, is caught here and shown as a message, leaving the screen open
        // without payment data.
        try {

            setContentView(R.layout.activity_norleto_pay_u);
            // Registers this activity with the PayU SDK's Payu singleton before
            // initializePaymentActivity starts any SDK request.
            Payu.setInstance(this);
            pg_type = 1;
            initializeContentView(this);
            initializePaymentActivity();
            EcommerceAnalytics.measureProductCheckoutProgress(PayUPaymentActivity.this, "payment_options_view");
            AnalyticsManager.sendAnalyticsEvent(PayUPaymentActivity.this, EventConstants.PaymentPage, "payu");
            AnalyticsManager.sendAnalyticsEvent(PayUPaymentActivity.this, EventConstants.PayUPaymentPage, "");
        }
        catch (Exception ex){
            DebugHandler.DisplayMessage(this,"Error loading payment page. Contact support@mail.example");
        }
    }


    /**
     * Copies the card form fields into mPaymentParams with the store-card flag set to 0, then
     * builds "CC" post data into postData.
     */
    private void makePaymentByCreditCard() {
        mPaymentParams.setStoreCard(0);
        // Spaces are removed, so a number typed as "1234 5678" is sent as "12345678".
        String cardNumber = ((EditText)findViewById(R.id.edit_text_card_number)).getText().toString().replace(" ", "");
        mPaymentParams.setCardNumber(cardNumber);
        mPaymentParams.setNameOnCard(((EditText)findViewById(R.id.edit_text_name_on_card)).getText().toString());
        mPaymentParams.setExpiryMonth(((EditText)findViewById(R.id.edit_text_expiry_month)).getText().toString());
        mPaymentParams.setExpiryYear(((EditText)findViewById(R.id.edit_text_expiry_year)).getText().toString());
        mPaymentParams.setCvv(((EditText)findViewById(R.id.edit_text_card_cvv)).getText().toString());
        if(mPaymentParams.getStoreCard()==1 && !((EditText)findViewById(R.id.edit_text_card_label)).getText().toString().equals("")){
            mPaymentParams.setCardName(((EditText)findViewById(R.id.edit_text_card_label)).getText().toString());
        }else if(mPaymentParams.getStoreCard()==1 && ((EditText)findViewById(R.id.edit_text_card_label)).getText().toString().equals("")){
            mPaymentParams.setCardName(((EditText)findViewById(R.id.edit_text_name_on_card)).getText().toString());
        }
        // If the builder throws, postData keeps the null that startPayment set, so startPayment
        // returns without opening the payment screen.
        try {
            PaymentPostParams paymentPostParams = new PaymentPostParams(mPaymentParams, "CC");
            postData = paymentPostParams.getPaymentPostParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds post data for the "TEZ" mode from the current mPaymentParams; on failure postData
     * stays null, as in the card flow.
     */
    private void makePaymentByGoogleTez() {
        try {
            PaymentPostParams paymentPostParams = new PaymentPostParams(mPaymentParams, "TEZ");
            postData = paymentPostParams.getPaymentPostParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Takes the bank code from the inherited getBankCode and builds "NB" post data with it.
     */
    private void makePaymentByNB() {
        String bankCode = getBankCode();
        try {
            mPaymentParams.setBankCode(bankCode);
            PaymentPostParams paymentPostParams = new PaymentPostParams(mPaymentParams, "NB");
           postData = paymentPostParams.getPaymentPostParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "PAYU_MONEY" post data; no extra user input is read.
     */
    private void makePaymentByPayUMoney() {
        try {
            PaymentPostParams paymentPostParams = new PaymentPostParams(mPaymentParams, "PAYU_MONEY");
            postData = paymentPostParams.getPaymentPostParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the payment as PhonePe, builds "PPINTENT" post data, then asks the PhonePe library
     * whether a stand-alone app payment is available, using the payment-related-details hash, key
     * and user credentials.
     */
    private void makePaymentByPhonePe() {
        try{
            isPaymentByPhonePe = true;
            PaymentPostParams paymentPostParams = new PaymentPostParams(mPaymentParams, "PPINTENT");
            postData = paymentPostParams.getPaymentPostParams();
        }catch (Exception e){
            e.printStackTrace();
            // Returning here skips the availability check when post data could not be built;
            // postData then stays null and startPayment stops.
            return;
        }
        try {
            PayUPhonePeCallback payUPhonePeCallback = new PayUPhonePeCallback() {
                // Initialisation failure shows the library's message and closes this activity,
                // ending the checkout.
                @Override
                public void onPaymentOptionInitialisationFailure(int i, String message) {
                    super.onPaymentOptionInitialisationFailure(i, message);
                    Toast.makeText(PayUPaymentActivity.this, message, Toast.LENGTH_SHORT).show();
                    PayUPaymentActivity.this.finish();
                }

                // Success only records availability; it does not start a payment by itself.
                @Override
                public void onPaymentOptionInitialisationSuccess(boolean isPhonePeAvailable) {
                    super.onPaymentOptionInitialisationSuccess(isPhonePeAvailable);
                    isStandAlonePhonePeAvailable = isPhonePeAvailable;
                }
            };
            // Exceptions from the availability check are swallowed, so startPayment still proceeds
            // with the post data already built.
            PhonePe.getInstance().checkForPaymentAvailability(this, payUPhonePeCallback,
                    mPayUHashes.getPaymentRelatedDetailsForMobileSdkHash(),
                    mPaymentParams.getKey(),
                    mPaymentParams.getUserCredentials());
        }catch (Exception e){

        }
    }
    /**
     * Validates the typed VPA in order: empty, over 50 characters, missing "@", then the regex;
     * each failure sets an error on the field and leaves postData null, so startPayment stops
     * without opening the payment screen.
     */
    private void makePaymentByUPI() {
        EditText editTextCustomerVPA = findViewById(R.id.customer_upi);

        if (editTextCustomerVPA.getText() != null && editTextCustomerVPA.getText().toString().trim().length() == 0) {
            editTextCustomerVPA.requestFocus();
            editTextCustomerVPA.setError("Enter VPA");
        } else if (editTextCustomerVPA.getText().toString().trim().length() > 50) {
            editTextCustomerVPA.setError("Invalid VPA");
        } else if (!editTextCustomerVPA.getText().toString().trim().contains("@")) {
            editTextCustomerVPA.setError("Invalid VPA");
        } else {
            String regex = "^([A-Za-z0-9\\.])+\\@[A-Za-z0-9]+$";
            String vpa = editTextCustomerVPA.getText().toString().trim();
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(vpa);
            if (matcher.matches()) {
                mPaymentParams.setVpa(editTextCustomerVPA.getText().toString().trim());
                /**
                 * Create Post params for a UPI transaction
                 */
                try {
                    PaymentPostParams paymentPostParams = new PaymentPostParams(mPaymentParams, "upi");
                    postData = paymentPostParams.getPaymentPostParams();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                editTextCustomerVPA.setError("Invalid VPA");
            }
        }
    }

    /**
     * Builds generic "INTENT" post data from mPaymentParams without reading any form field.
     */
    private void makePaymentByUPIIntent() {

        try {
            PaymentPostParams paymentPostParams = new PaymentPostParams(mPaymentParams, "INTENT");
            postData = paymentPostParams.getPaymentPostParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Precondition: paymentMode must be "Credit/Debit Cards" or "UPI"; any other value leaves the
     * fragment null and the getClass call below throws NullPointerException.
     */
    private void selectPaymentModeFragment(String paymentMode) {
        Fragment paymentModeFragment = null;
        switch (paymentMode) {
            case "Credit/Debit Cards":
                // The card fragment gets the current SDK responses and the one-click flag; either
                // response can still be null here, since startPayment only checks that the hashes
                // exist.
                paymentModeFragment = CreditDebitFragment.getInstance(mPayuResponse, valueAddedResponse, storeOneClickHash);
                break;
            case "UPI":
                // The UPI case hides the net-banking, TEZ, PhonePe and card views so only the UPI
                // fragment shows in the payment-mode area.
                findViewById(R.id.net_banking_fragment).setVisibility(View.GONE);
                findViewById(R.id.tez).setVisibility(View.GONE);
                findViewById(R.id.phonepe).setVisibility(View.GONE);
                findViewById(R.id.debit_credit_card).setVisibility(View.GONE);
                paymentModeFragment = new UPIFragment();
                break;
        }
        replaceFragment(paymentModeFragment, paymentModeFragment.getClass().getName(), R.id.payment_mode_fragment);
    }

    /**
     * Works on the fragment placed at net_banking_fragment in the layout rather than adding a new
     * one; if it is missing or of another type, the exception is reported and nothing is shown.
     * Called by whichever SDK callback sees both responses present.
     */
    public void addNetBankingFragment() {
        try {

            NetBankingFragment netbankingFragment = (NetBankingFragment) getSupportFragmentManager().findFragmentById(R.id.net_banking_fragment);
            netbankingFragment.enableAllBanks();
            netbankingFragment.showView();

        } catch (Exception ex) {
            DebugHandler.ReportException(this,ex);
        }
    }

    /**
     * Collects the merchant fields as key=value& text and builds a ParamsToGenerateHash from the
     * inherited price, the session username and mPaymentModel; the Gson JSON of the latter is what
     * GetHashesFromServerTask sends.
     */
    public void generateHashFromServer(PaymentParams mPaymentParams) {
        StringBuffer postParamsBuffer = new StringBuffer();
        // Missing email, first name and udf values become empty strings and missing user
        // credentials become "default", so no field reads "null".
        postParamsBuffer.append(concatParams("key", mPaymentParams.getKey()));
        postParamsBuffer.append(concatParams("amount", mPaymentParams.getAmount()));
        postParamsBuffer.append(concatParams("txnid", mPaymentParams.getTxnId()));
        String email = null == mPaymentParams.getEmail() ? "" : mPaymentParams.getEmail();
        postParamsBuffer.append(concatParams("email", email));
        postParamsBuffer.append(concatParams("productinfo", mPaymentParams.getProductInfo()));
        postParamsBuffer.append(concatParams("firstname", null == mPaymentParams.getFirstName() ? "" : mPaymentParams.getFirstName()));
        postParamsBuffer.append(concatParams("udf1", mPaymentParams.getUdf1() == null ? "" : mPaymentParams.getUdf1()));
        postParamsBuffer.append(concatParams("udf2", mPaymentParams.getUdf2() == null ? "" : mPaymentParams.getUdf2()));
        postParamsBuffer.append(concatParams("udf3", mPaymentParams.getUdf3() == null ? "" : mPaymentParams.getUdf3()));
        postParamsBuffer.append(concatParams("udf4", mPaymentParams.getUdf4() == null ? "" : mPaymentParams.getUdf4()));
        postParamsBuffer.append(concatParams("udf5", mPaymentParams.getUdf5() == null ? "" : mPaymentParams.getUdf5()));
        postParamsBuffer.append(concatParams("user_credentials", mPaymentParams.getUserCredentials() == null ? "default" : mPaymentParams.getUserCredentials()));

        ParamsToGenerateHash paramsToGenerateHash = new ParamsToGenerateHash();
        // price is parsed with Double.parseDouble, so "499" becomes 499.0, while a null or
        // non-numeric price throws out of this method into onCreate's catch.
        paramsToGenerateHash.setAmount(Double.parseDouble(price));
        paramsToGenerateHash.setName(ApplicationSession.getUsername(this));
        paramsToGenerateHash.setProductinfo(mPaymentModel.getProduct_id());
        paramsToGenerateHash.setValidity(mPaymentModel.getValidity());
        paramsToGenerateHash.setPhone(mPaymentModel.getTelephone() == null ? "" : mPaymentModel.getTelephone());

        String postParamForParamsToGenerateHash = "";
        Gson gson = new Gson();
        // If serialisation throws, the empty string is sent to the server instead.
        try{
            postParamForParamsToGenerateHash = gson.toJson(paramsToGenerateHash);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (null != mPaymentParams.getOfferKey()) {
            postParamsBuffer.append(concatParams("offer_key", mPaymentParams.getOfferKey()));
        }
        // Runs the server call off the main thread; the result comes back in onPostExecute, which
        // is the only place the flow continues to launchSdkUI.
        GetHashesFromServerTask getHashesFromServerTask = new GetHashesFromServerTask();
        getHashesFromServerTask.execute(postParamForParamsToGenerateHash);
    }

    /**
     * Returns one form field with a trailing separator, so ("txnid", "T1") gives "txnid=T1&"; a
     * null value is written as the text "null" by string concatenation.
     */
    protected String concatParams(String key, String value) {
        return key + "=" + value + "&";
    }

    /**
     * Fetches hashes and merchant fields from the app's server, returning null only when the
     * server call yields nothing, which onPostExecute turns into a network-error toast and finish.
     */
    class GetHashesFromServerTask extends AsyncTask<String, String, PayUPaymentParams> {
        @Override
        protected PayUPaymentParams doInBackground(String... strings) {
            PayUPaymentParams payUPaymentParams = new PayUPaymentParams();
            PayuHashes payuHashes = new PayuHashes();
            String postParams = strings[0];
            String merchantHash = null;
            try {
                CommonModel commonModel = new CommonModel();
                // Any exception from the server call leaves merchantHash null, so this case is
                // treated like an empty response.
                merchantHash = commonModel.generateHashFromNorletoServer(postParams, PayUPaymentActivity.this, isCoursePayment);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == merchantHash) {
                return null;
            }
            try {
                // Each key of the JSON reply is routed: hash keys go into the new PayuHashes,
                // merchant keys overwrite mPaymentParams directly from this background thread, and
                // unknown keys are ignored.
                JSONObject response = new JSONObject(merchantHash);
                Iterator sKeys = response.keys();
                while (sKeys.hasNext()) {
                    String key = (String) sKeys.next();

                    switch (key) {
                        case "hash":
                            payuHashes.setPaymentHash(response.getString(key));
                            break;
                        case "vasForMobileSdkHash":
                            payuHashes.setVasForMobileSdkHash(response.getString(key));
                            break;
                        // The "paymentHash" key fills the payment-related-details hash, not the
                        // payment hash, which comes from "hash"; getMerchantWebResponse and the
                        // PhonePe check read the former, startPayment the latter.
                        case "paymentHash":
                            payuHashes.setPaymentRelatedDetailsForMobileSdkHash(response.getString(key));
                            break;
                        case "getMerchantIbiboCodesHash":
                            payuHashes.setMerchantIbiboCodesHash(response.getString(key));
                            break;
                        case "deleteUserCardHash":
                            payuHashes.setDeleteCardHash(response.getString(key));
                            break;
                        case "getUserCardsHash":
                            payuHashes.setStoredCardsHash(response.getString(key));
                            break;
                        case "editUserCardHash":
                            payuHashes.setEditCardHash(response.getString(key));
                            break;
                        case "saveUserCardHash":
                            payuHashes.setSaveCardHash(response.getString(key));
                            break;
                        case "checkOfferStatusHash":
                            payuHashes.setCheckOfferStatusHash(response.getString(key));
                            break;
                        case "checkIsDomesticHash":
                            payuHashes.setCheckIsDomesticHash(response.getString(key));
                            break;

                        case "name":
                            mPaymentParams.setFirstName(response.getString(key));
                            break;
                        case "furl":
                            mPaymentParams.setFurl(response.getString(key));
                            break;
                        case "surl":
                            mPaymentParams.setSurl(response.getString(key));
                            break;
                        case "phone":
                            mPaymentParams.setPhone(response.getString(key));
                            break;
                        case "email":
                            mPaymentParams.setEmail(response.getString(key));
                            break;
                        case "amount":
                            mPaymentParams.setAmount(response.getString(key));
                            break;
                        case "productinfo":
                            mPaymentParams.setProductInfo(response.getString(key));
                            break;
                        case "key":
                            mPaymentParams.setKey(response.getString(key));
                            break;
                        case "txnid":
                            mPaymentParams.setTxnId(response.getString(key));
                            break;
                        // The server's "userCredential" becomes the user credentials that
                        // getMerchantWebResponse sends as var1.
                        case "userCredential":
                            mPaymentParams.setUserCredentials(response.getString(key));
                            break;
                        default:
                            break;
                    }
                }
                payUPaymentParams.setPayuHashes(payuHashes);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return payUPaymentParams;
        }

        @Override
        protected void onPostExecute(PayUPaymentParams payUPaymentParams) {
            if (null != payUPaymentParams) {
                mPaymentParams.setUdf1("");
                mPaymentParams.setUdf2("");
                mPaymentParams.setUdf3("");
                mPaymentParams.setUdf4("");
                mPaymentParams.setUdf5("");
                launchSdkUI(payUPaymentParams.getPayuHashes());
            }
            else{
                Utils.showToast(PayUPaymentActivity.this,"Network Error , Please try again");
                PayUPaymentActivity.this.finish();
            }
        }
    }

    @Override
    public void initializePaymentActivity() {
        boolean hashEnabled = true;
        Intent paymentActivity = new Intent(this, PayUBaseActivity.class);
        mPaymentParams = new PaymentParams();
        payuConfig = new PayuConfig();
        try {
            payuConfig.setEnvironment(0);
        }
        catch (Exception ex){
            payuConfig.setEnvironment(1);
        }
        // The fixed string "1" parses to 1, so the fallback of 0 applies only if the parse throws.
        String storeOneClickHashToServer = "1";
        try {

            storeOneClickHash = Integer.parseInt(storeOneClickHashToServer);
        } catch (Exception e) {
            storeOneClickHash = 0;
        }
        smsPermission = false;
        paymentActivity.putExtra("sms_permission", smsPermission);
        paymentActivity.putExtra("payment_mode_tab", payment_mode);
        if (hashEnabled) {
            generateHashFromServer(mPaymentParams);
        }
    }

    /**
     * Stores the hashes and starts the payment-related-details request; any exception, such as
     * from null hashes, hides the progress bar, shows a network error and finishes the activity.
     */
    public void launchSdkUI(PayuHashes payuHashes) {

        if (null != payuConfig) {
             PaymentParams mPaymentParams = this.mPaymentParams;
        }
        mPayUHashes = payuHashes;

        try{
            getMerchantWebResponse();
        }
        catch (Exception ex){

            ex.getMessage();
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            Utils.showToast(PayUPaymentActivity.this,"Network Error , Please try again");
            PayUPaymentActivity.this.finish();
        }
    }

    /**
     * Builds the "payment_related_details_for_mobile_sdk" request with var1 set to the user
     * credentials or "default", signed with the details hash. Code 0 means the post data was
     * built, so it goes into payuConfig and is sent with this activity as listener; any other code
     * only hides the progress bar and no options load.
     */
    public void getMerchantWebResponse() {
        MerchantWebService merchantWebService = new MerchantWebService();
        merchantWebService.setKey(mPaymentParams.getKey());
        merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
        merchantWebService.setVar1(mPaymentParams.getUserCredentials() == null ? "default" : mPaymentParams.getUserCredentials());
        merchantWebService.setHash(mPayUHashes.getPaymentRelatedDetailsForMobileSdkHash());
        // This local postData hides the field of the same name, so the field is not touched here.
        PostData postData = new MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();

        GetPaymentRelatedDetailsTask getPaymentRelatedDetailsForMobileSdkTask;
        if (postData.getCode() == 0) {
            payuConfig.setData(postData.getResult());
            getPaymentRelatedDetailsForMobileSdkTask = new GetPaymentRelatedDetailsTask(this);
            getPaymentRelatedDetailsForMobileSdkTask.execute(payuConfig);
        }
        else{
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {

        mPayuResponse = payuResponse;
        if(null != valueAddedResponse) {
            addNetBankingFragment();
        }

        MerchantWebService merchantWebService = new MerchantWebService();
        merchantWebService.setKey(mPaymentParams.getKey());
        merchantWebService.setCommand("vas_for_mobile_sdk");
        merchantWebService.setHash(mPayUHashes.getVasForMobileSdkHash());
        merchantWebService.setVar1("default");
        merchantWebService.setVar2("default");
        merchantWebService.setVar3("default");
        PostData postData = new MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();
        // Also kept in the field postData, which startPayment clears before building payment data.
        this.postData = postData;
        ValueAddedServiceTask getValueAddedServiceTask;
        if (this.postData != null && this.postData.getCode() == 0) {
            payuConfig.setData(this.postData.getResult());
            getValueAddedServiceTask = new ValueAddedServiceTask(this);
            getValueAddedServiceTask.execute(payuConfig);
        }
        else{
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Records a screen event each time the activity returns to the foreground.
        AnalyticsManager.AddTrackEvent(PayUPaymentActivity.this,"NorleToPayUScreen", getClass().getSimpleName());
    }

    @Override
    public void onValueAddedServiceApiResponse(PayuResponse payuResponse) {

        valueAddedResponse = payuResponse;
        if(mPayuResponse != null){
            addNetBankingFragment();
        }
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
    }


    /**
     * Skips only when a details response exists but lists no net banks; with no response yet,
     * BlankFragment is built from null.
     */
    public void showAllBanksDialog() {
        if(mPayuResponse != null && mPayuResponse.getNetBanks() == null) {
            return;
        }
        BlankFragment allMore = BlankFragment.newInstance(mPayuResponse);
        replaceFragment(allMore, allMore.getClass().getName(), R.id.payment_mode_fragment);
    }

    /**
     * Pay now button click
     *
     * @param paymentMode
     */
    @Override
    public void startPayment(String paymentMode) {

        // Flow: analytics, hash check, mode-specific post data, then PaymentsActivity with request
        // code 100; the PhonePe flag is cleared first so only makePaymentByPhonePe can set it for
        // this call.
        isPaymentByPhonePe = false;
        bundle.putString("value", price);
        bundle.putString("payment_mode",paymentMode);
        bundle.putString("coupon", couponText);
        // Course payments log the product name with characters removed by the inherited
        // RemoveInvalidChar; other payments log the premium validity.
        if (isCoursePayment) {
            bundle.putString("product_type", "course");
            bundle.putString("course_name", RemoveInvalidChar(mPaymentModel.getProduct_name()));
        } else {
            bundle.putString("product_type", "premium");
            bundle.putString("premium_validity", mPaymentModel.getValidity());
        }
        AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "Pay_now", bundle);

        EcommerceAnalytics.measureProductCheckoutProgress(PayUPaymentActivity.this, "selected_payment_mode_"+paymentMode);

        // Cleared so that only post data built for this mode can reach the launch below.
        postData = null;
        if (null == mPayUHashes) {
            Toast.makeText(this, "Please try again after sometime", Toast.LENGTH_SHORT).show();
            return;
        }
            // The payment hash, taken from the server's "hash" key, signs the transaction post
            // data.
            mPaymentParams.setHash(mPayUHashes.getPaymentHash());

        // "PAYTM_UPI" and "MAKE_BHIM_PAYMENT" both use the typed VPA; "GENERICINTENT" and
        // "PHONEPE" both go through PhonePe; "Credit/Debit Cards" only shows the card fragment and
        // builds no post data, so the null check below returns; unknown modes build nothing.
        switch (paymentMode) {
            case "PAYTM_UPI":
            case "MAKE_BHIM_PAYMENT":

                makePaymentByUPI();
                break;
            case "GENERICINTENT":

                makePaymentByPhonePe();
                break;
            case "Credit/Debit Cards":
                selectPaymentModeFragment(paymentMode);
                break;
            case "MAKE_DEBIT_PAYMENT":
                makePaymentByCreditCard();
                break;
            case "Net Banking":

                makePaymentByNB();
                break;
            case "PayU Money":
                makePaymentByPayUMoney();
                break;
            case "TEZ":
                makePaymentByGoogleTez();
                break;
            case "PHONEPE":
                makePaymentByPhonePe();
                break;
            default:

                break;
        }

        // Null here means validation or building failed, or the mode only switched views.
        if (null == postData) {
            return;
        }
        // Code 0 means the post data was built: its result goes into payuConfig and
        // PaymentsActivity opens for result 100; any other code shows the result text as a toast.
        if (postData.getCode() == 0) {
            payuConfig.setData(postData.getResult());
            Intent intent = new Intent(this, PaymentsActivity.class);
            intent.putExtra("payuConfig", payuConfig);
            intent.putExtra("store_one_click_hash", storeOneClickHash);
            intent.putExtra("sms_permission", smsPermission);
            intent.putExtra("isStandAlonePhonePeAvailable", isStandAlonePhonePeAvailable);
            intent.putExtra("isPaymentByPhonePe", isPaymentByPhonePe);
            startActivityForResult(intent, 100);
        } else {
            Toast.makeText(this, postData.getResult(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            super.onActivityResult(requestCode, resultCode, data);

            // A cancelled result shows the failure dialog whatever the request code.
            if (resultCode == RESULT_CANCELED) {

                showPaymentFailedDialog();
                return;
            }
            if (requestCode == 100) {
                // Starts as failed and is cleared only when a "success" status is parsed, so a
                // null data intent or unparsable JSON ends in the failure dialog.
                boolean paymentFailed = true;
                isTransactionSuccess = false;
                if (data != null) {

                    String payuResponse;
                    // The "merchant_hash" extra wins over "payu_response" when both are present.
                    if (data.getStringExtra("merchant_hash") != null)
                        payuResponse = data.getStringExtra("merchant_hash");
                    else
                        payuResponse = data.getStringExtra("payu_response");


                    JSONObject response = null;
                    try {
                        response = new JSONObject(payuResponse);
                        // {"status":"failure","result":{"status":"success","txnid":"T1"}} fails at
                        // the top level, is replaced by the nested object, then succeeds with
                        // txnid "T1". Without "result", response stays the same and the second
                        // check repeats the first; a missing "status" throws JSONException and
                        // counts as failure.
                        isTransactionSuccess = response.get("status").equals("success");
                        if (!isTransactionSuccess) {
                            // The final status may be nested in a "result" object
                            try {
                                response = response.getJSONObject("result");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isTransactionSuccess = response.get("status").equals("success");
                        }
                        if (isTransactionSuccess) {
                            paymentFailed = false;
                            try {
                                // The txnid is read from whichever object gave the success status;
                                // if it is missing, only the analytics call is skipped.
                                EcommerceAnalytics.measureProductPurchase(PayUPaymentActivity.this, (String) response.get("txnid"));
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        paymentFailed = true;
                        e.printStackTrace();
                    }
                    // Both branches call the inherited paymentSuccess on success; with
                    // storeOneClickHash 1 its exceptions are printed here, otherwise they reach
                    // the outer catch, which reports them and shows the failure dialog.
                    if (storeOneClickHash == 1) {
                        try {
                            if (isTransactionSuccess) {
                                paymentSuccess();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (isTransactionSuccess) {
                        paymentSuccess();
                    }
                }
                if (paymentFailed) {
                    showPaymentFailedDialog();
                }
            }
        }
        catch (Exception ex){
            // Any other exception, including one from the superclass call, is reported and shown
            // as a failed payment.
            DebugHandler.ReportException(PayUPaymentActivity.this,ex);
            showPaymentFailedDialog();
        }

    }

}
