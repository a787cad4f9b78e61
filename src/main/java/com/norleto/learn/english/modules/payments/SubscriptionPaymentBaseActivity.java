/*
 * Base screen for buying a subscription. initializeContentView reads the payment model, mode,
 * phone and price from the launching intent, routes the option and continue clicks to
 * onPaymentOptionClicked, hides rows by pg_type, shows the price and marks a payment as pending.
 * Each option click updates the checkbox images and hands a mode string through startAutoPayment
 * to the PaymentContextSwitch given at setup, so setup must run before any click. Subclasses
 * report the outcome through paymentSuccess or showPaymentFailedDialog. redirectToMainActivity
 * then returns RESULT_OK with a status extra and finishes.
 */
package com.norleto.learn.english.modules.payments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.PurchasePremiumActivity;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.model.PaymentModel;
import com.norleto.learn.english.modules.razorpay.RPCreditDebitFragment;
import com.payu.india.Model.PaymentParams;

import java.util.Date;

public class SubscriptionPaymentBaseActivity extends AppCompatActivity {

    private boolean isTransactionSuccess;
    protected String price;
    private String original_price;
    protected String telephone;
    private TextView tv_amount_rs;
    private TextView tv_original_amount_rs;
    protected PaymentModel mPaymentModel;
    protected PaymentParams mPaymentParams;
    /**
     * Gateway selector. 1 hides the Paytm UPI, net banking and UPI rows and starts card payments
     * at once. 2 hides Tez, Paytm UPI and PhonePe and opens the card fragment instead. Nothing in
     * this class changes it from 1.
     */
    protected int pg_type = 1;
    /**
     * Mode string handed to startPayment; replaced by the intent extra "payment_mode" and again by
     * each option click.
     */
    protected String payment_mode = "PHONEPE";
    /**
     * Null until initializeContentView stores it; every path that starts a payment dereferences
     * it.
     */
    private PaymentContextSwitch paymentContextSwitch = null;
    /**
     * Only cleared, by the retry button of the failure dialog; nothing in this class sets it to
     * true.
     */
    protected Boolean paymentInProgress = false;

    /**
     * Resets all four checkbox images so the caller can then mark exactly one as selected.
     */
    private void unselectAllOptions() {
        ImageView image_check_cd = findViewById(R.id.image_check_credit_debit);
        ImageView image_check_tez = findViewById(R.id.image_check_tez);
        ImageView image_check_phonepe_wallet = findViewById(R.id.image_check_phonepe);
        ImageView image_check_paytm_upi_wallet = findViewById(R.id.image_check_paytm_upi);

        image_check_cd.setBackgroundResource(R.drawable.checkbox_payment_unselected);
        image_check_tez.setBackgroundResource(R.drawable.checkbox_payment_unselected);
        image_check_phonepe_wallet.setBackgroundResource(R.drawable.checkbox_payment_unselected);
        image_check_paytm_upi_wallet.setBackgroundResource(R.drawable.checkbox_payment_unselected);
    }

    /**
     * Computes a rounded-up percent discount of the charged price against the list price, only to
     * decide whether the struck-through list price is shown. Example: list 499, charged 299 gives
     * (200*100)/499 = 40.08, ceiling 41, so both prices appear. Both strings must parse as doubles
     * or parseDouble throws.
     */
    private void updatePremiumPrice(String sub_price, String disprice) {

        double P1=Double.parseDouble(disprice);
        double P2=Double.parseDouble(sub_price);
        int discount=0;
        // Equal prices leave discount at 0, which hides the list price. A charged price above the
        // list price gives a negative, non-zero value, so the list price still shows; for example,
        // 100 against 120 gives -20.
        if(P1!=P2) {
            discount= (int) Math.ceil(((P1-P2)*100)/P1);;
        }

        tv_original_amount_rs.setText(String.format("₹ %s", disprice));
        tv_original_amount_rs.setPaintFlags(tv_original_amount_rs.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_amount_rs.setText(String.format("₹ %s", sub_price));

        if(discount==0){
            tv_original_amount_rs.setVisibility(View.GONE);
        }
        else
            tv_original_amount_rs.setVisibility(View.VISIBLE);
    }

    /**
     * Needs initializeContentView first, since price and mPaymentModel come from there.
     * Double.valueOf throws if price is null or not numeric. The coupon is always empty and the
     * name fixed.
     */
    protected ParamsToGenerateHash getParamsToGenerateHash()
    {
        ParamsToGenerateHash params_to_generate_hash = new ParamsToGenerateHash();
        params_to_generate_hash.setAmount(Double.valueOf(this.price));
        params_to_generate_hash.setProductinfo(mPaymentModel.getProduct_id());
        params_to_generate_hash.setName("LearningApp Premium");
        params_to_generate_hash.setValidity(mPaymentModel.getValidity());
        params_to_generate_hash.setPhone(this.telephone);
        params_to_generate_hash.setCouponCode("");
        return  params_to_generate_hash;

    }

    /**
     * Must run after the subclass has set a layout, because every step looks views up by id. It
     * also has to run before any click.
     */
    protected void initializeContentView(PaymentContextSwitch paymentContext) {

        // All five targets share one handler, which branches on the clicked view's id.
        findViewById(R.id.debit_credit_card).setOnClickListener(view -> onPaymentOptionClicked(view));
        findViewById(R.id.phonepe).setOnClickListener(view -> onPaymentOptionClicked(view));
        findViewById(R.id.paytm_upi).setOnClickListener(view -> onPaymentOptionClicked(view));
        findViewById(R.id.tez).setOnClickListener(view -> onPaymentOptionClicked(view));
        findViewById(R.id.btn_continue).setOnClickListener(view-> onPaymentOptionClicked(view));

        this.paymentContextSwitch = paymentContext;

        if (getIntent() != null) {
            this.mPaymentModel=getIntent().getExtras().getParcelable("payment_model");
            this.payment_mode=getIntent().getStringExtra("payment_mode");
            this.telephone=getIntent().getStringExtra("phone");
            // The charged price comes from the model, not from an intent extra; analytics and the
            // hash amount both parse it later.
            this.price=mPaymentModel.getProduct_price();
            this.original_price=getIntent().getStringExtra("actual_price");
        }

        // pg_type decides which option rows stay visible; values other than 1 and 2 hide nothing.
        if(pg_type==1)
        {
            findViewById(R.id.paytm_upi).setVisibility(View.GONE);
            findViewById(R.id.netbanking_card).setVisibility(View.GONE);
            findViewById(R.id.upi).setVisibility(View.GONE);
        }

        if(pg_type==2)
        {
            findViewById(R.id.tez).setVisibility(View.GONE);
            findViewById(R.id.paytm_upi).setVisibility(View.GONE);
            findViewById(R.id.phonepe).setVisibility(View.GONE);
        }

        tv_amount_rs = findViewById(R.id.tv_amount_rs);
        tv_original_amount_rs = findViewById(R.id.tv_original_amount_rs);
        TextView tv_valid = findViewById(R.id.validity_product);
        TextView tv_name = findViewById(R.id.product_name);


        // Validity "0" hides the validity label and fills the product name, which is otherwise
        // left as the layout has it.
        if(mPaymentModel.getValidity().equals("0"))
        {
            tv_valid.setVisibility(View.GONE);
            tv_name.setText(mPaymentModel.getProduct_name());
        }
        // "1" gets the singular word and any other value the plural, e.g. "3" becomes "(for 3
        // Months)". "0" also gets plural text, but that label is already hidden.
        if(mPaymentModel.getValidity().equalsIgnoreCase("1"))
            tv_valid.setText("(for "+mPaymentModel.getValidity()+" Month)");
        else tv_valid.setText("(for "+mPaymentModel.getValidity()+" Months)");

        // Charged price first, list price second, matching updatePremiumPrice's parameters.
        updatePremiumPrice(mPaymentModel.getProduct_price(), mPaymentModel.getOriginal_price());

        mPaymentModel.getProduct_price();

        setToolBarTitle("Select Payment Option");

        // Created empty; nothing in this class fills it.
        mPaymentParams = new PaymentParams();

       // Suppresses in-app messages and records a pending payment with the current time in
       // milliseconds. In this class only paymentSuccess clears the pending flag.
       FirebaseInAppMessaging.getInstance().setMessagesSuppressed(true);
       AppCommon.setPaymentPending(this,true);
       AppCommon.setLastPaymentTime(this, new Date().getTime());
    }

    @Override
    public void onBackPressed() {
        // With fragments stacked, super.onBackPressed pops the top one; otherwise the exit
        // dialog appears.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            // Restores the option rows before asking, so they are visible again if the user stays.
            findViewById(R.id.net_banking_fragment).setVisibility(View.VISIBLE);
            findViewById(R.id.tez).setVisibility(View.VISIBLE);
            findViewById(R.id.phonepe).setVisibility(View.VISIBLE);
            findViewById(R.id.debit_credit_card).setVisibility(View.VISIBLE);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    AnalyticsManager.sendAnalyticsEvent(SubscriptionPaymentBaseActivity.this, EventConstants.PaymentExitPay, "ExitPay");

                    // Answering Yes forces UPI mode and starts the payment straight away.
                    payment_mode = "UPI";
                    startAutoPayment("UPI");
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        AnalyticsManager.sendAnalyticsEvent(SubscriptionPaymentBaseActivity.this, EventConstants.PaymentExitBack, "PaymentExitBack");
                        // The No handler checks the back stack again. With no entries it finishes
                        // with PAYMENT_CANCEL; otherwise re-entering onBackPressed pops the top
                        // fragment. Any exception is swallowed.
                        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                            redirectToMainActivity(Constants.PAYMENT_CANCEL);
                        } else {
                            onBackPressed();
                        }
                    } catch (Exception e) {

                    }
                }
            });
            builder.setTitle("Do you want to make payment?");
            builder.show();
        }
    }

    /**
     * Sends a checkout event on every click, including both pay buttons. Double.parseDouble throws
     * if price is null or not numeric. The ids differ, so at most one branch below runs even
     * though they are separate if statements.
     */
    public void onPaymentOptionClicked(View view)
    {

        AnalyticsManager.sendCheckoutEvent(getApplicationContext(), Double.parseDouble(this.price));
        ImageView image_check_cd = findViewById(R.id.image_check_credit_debit);
        ImageView image_check_tez = findViewById(R.id.image_check_tez);
        ImageView image_check_phonepe_wallet = findViewById(R.id.image_check_phonepe);
        ImageView image_check_paytm_upi_wallet = findViewById(R.id.image_check_paytm_upi);

        mPaymentModel.setProduct_price(mPaymentModel.getProduct_price());


        if(view.getId() == R.id.debit_credit_card) {

            AnalyticsManager.sendAnalyticsEvent(this, "payment_choice_cdcard", "");
            this.payment_mode = "Credit/Debit Cards";

            unselectAllOptions();
            image_check_cd.setBackgroundResource(R.drawable.checkbox_payment_selected);

            // Only case 2 opens the card fragment. With pg_type 1 the block below starts a
            // "Credit/Debit Cards" payment directly.
            switch (pg_type)
            {
                case 2:

                    RPCreditDebitFragment cd_fragment = RPCreditDebitFragment.getInstance();
                    replaceFragment(cd_fragment, cd_fragment.getClass().getName(), R.id.payment_mode_fragment);

                    break;
            }

            if(pg_type==1)
            {
                startAutoPayment(this.payment_mode);
            }
        }

        if(view.getId() == R.id.phonepe) {

            this.payment_mode = "PHONEPE";
            AnalyticsManager.sendAnalyticsEvent(this, "payment_choice_pp", "");

            unselectAllOptions();

            image_check_phonepe_wallet.setBackgroundResource(R.drawable.checkbox_payment_selected);

            startAutoPayment(this.payment_mode);
        }

        if(view.getId() == R.id.paytm_upi) {

            this.payment_mode = "PAYTM_UPI";
            AnalyticsManager.sendAnalyticsEvent(this, "payment_choice_pu", "");

            unselectAllOptions();

            image_check_paytm_upi_wallet.setBackgroundResource(R.drawable.checkbox_payment_selected);

            startAutoPayment(this.payment_mode);
        }



        if(view.getId() == R.id.tez) {

            AnalyticsManager.sendAnalyticsEvent(this, "payment_choice_gp", "");

            unselectAllOptions();
            image_check_tez.setBackgroundResource(R.drawable.checkbox_payment_selected);

            this.payment_mode = "TEZ";
            // Passes the same value just stored in payment_mode.
            startAutoPayment("TEZ");
        }

        // Both pay buttons start a payment with whatever mode the last click or the intent left,
        // sending different analytics labels.
        if(view.getId() == R.id.button_pay_now){

            AnalyticsManager.sendAnalyticsEvent(this, "Paynow","Click");
            AnalyticsManager.sendAnalyticsEvent(this, "pay_step2_now", this.payment_mode);

            paymentContextSwitch.startPayment(this.payment_mode);

        }

        if(view.getId() == R.id.btn_continue){

            AnalyticsManager.sendAnalyticsEvent(this, "pay_step1_now", this.payment_mode);
            paymentContextSwitch.startPayment(this.payment_mode);

        }
    }

    /**
     * Only the product id "learningapp_premium" (any case) records premium dates. Validity is
     * parsed to an int for the end date. An exception, such as a non-numeric validity, is
     * swallowed, so the pending flag is still cleared and the screen still returns
     * PAYMENT_SUCCESS.
     */
    protected void paymentSuccess()
    {
       try {
           if (mPaymentModel.getProduct_id().equalsIgnoreCase("learningapp_premium")) {
               String start_date = AppCommon.getCurrentDateForPremium();
               String end_date = AppCommon.getDateMonthValidity(Integer.parseInt(this.mPaymentModel.getValidity()));

               AppCommon.setStartDateForPremium(this, start_date);
               AppCommon.setEndDateForPremium(this, end_date);
               AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "premium_payment_success", "");
               AnalyticsManager.sendPurchaseConfirm(getApplicationContext(), Double.parseDouble(price));
           }
       }catch (Exception e)
       {

       }
       AppCommon.setPaymentPending(this,false);
       redirectToMainActivity(Constants.PAYMENT_SUCCESS);
    }

    /**
     * The result code is RESULT_OK even for cancellation; the real outcome travels in the
     * PAYMENT_STATUS extra. A non-null code also subscribes the device to the messaging topic with
     * that name before finishing.
     */
    protected void redirectToMainActivity(String responseCode) {
        Intent intent = new Intent();
        intent.putExtra(Constants.PAYMENT_STATUS, responseCode);
        setResult(RESULT_OK, intent);
        if(responseCode != null) {

            FirebaseMessaging.getInstance().subscribeToTopic(responseCode);
        }
        finish();
    }

    /**
     * Adds the fragment rather than replacing it and pushes a back-stack entry under the tag. That
     * entry makes onBackPressed pop it instead of showing the exit dialog. A failing commit, such
     * as one after state is saved, is reported instead of thrown.
     */
    public void replaceFragment(Fragment fragment, String fragmentTag, int containerId) {

        try
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(containerId,fragment,fragmentTag)
                    .addToBackStack(fragmentTag)
                    .commit();
        }catch (Exception e)
        {
            DebugHandler.ReportException(this, e);
        }
    }

    /**
     * The toolbar becomes the action bar with an up arrow.
     */
    public void setToolBarTitle(String title_string) {

        Toolbar t = (Toolbar) findViewById(R.id.toolbar_pay);
        t.setVisibility(View.VISIBLE);
        setSupportActionBar(t);
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        SpannableString s = new SpannableString(title_string);
        getSupportActionBar().setTitle(s);

        // With extra "from_notification" equal to 1, this opens PurchasePremiumActivity above a
        // cleared stack and finishes. finish() does not return early, so the rest of
        // initializeContentView still runs. Otherwise the up arrow restores the option rows and
        // behaves like back.
        if(getIntent().getIntExtra("from_notification", 0) == 1) { //From notification  purchasepremium here
            AnalyticsManager.sendAnalyticsEvent(this, "Offline Analytic", title_string);
            Intent i = new Intent(this, PurchasePremiumActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        } else {
            t.setNavigationOnClickListener(view -> {
                findViewById(R.id.tez).setVisibility(View.VISIBLE);
                findViewById(R.id.phonepe).setVisibility(View.VISIBLE);
                findViewById(R.id.debit_credit_card).setVisibility(View.VISIBLE);

                onBackPressed();
            });
        }
    }

    /**
     * Retry only clears paymentInProgress; no payment starts until the user picks an option again.
     */
    protected void showPaymentFailedDialog()
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetPaymentsOf(SubscriptionPaymentBaseActivity.this);
            }
        });

        dialog.setMessage("Payment is not successful. Please contact care@app.example if your money deducted");
        dialog.create().show();

        AnalyticsManager.sendAnalyticsEvent(this, EventConstants.PaymentFailed, "");
    }

    /**
     * Logs the step-one event with the mode, then delegates; initializeContentView must have
     * stored the callback first.
     */
    public void startAutoPayment(String mode)
    {
        AnalyticsManager.sendAnalyticsEvent(this, "pay_step1_now", mode);
        paymentContextSwitch.startPayment(mode);
    }

    static void resetPaymentsOf(SubscriptionPaymentBaseActivity context) {
        context.resetPayments();
    }

    private void resetPayments()
    {
        paymentInProgress = false;
    }

    /**
     * Posted so the scroll runs after layout, when getBottom holds the laid-out position. The
     * container's vertical offset becomes that view's bottom coordinate within its parent.
     */
    protected void focusOnView(final View your_scrollview){
        findViewById(R.id.scrollViewcontainer).post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.scrollViewcontainer).scrollTo(0, your_scrollview.getBottom());
            }
        });
    }

    /**
     * Sets no layout; a subclass must set one before calling initializeContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
