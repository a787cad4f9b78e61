/*
 * Base activity for the premium checkout screen. A subclass calls initializeContentView with a
 * PaymentContextSwitch. That call reads the payment model, phone and coupon from the launching
 * intent, binds the price and coupon views, and wires each payment row to onPaymentOptionClicked.
 * Option clicks, the back dialog and setBankcode all go through startAutoPayment to the switch's
 * startPayment. Coupon checks run on a worker thread, rewrite the model's product price and the
 * price field, then ask the switch to initialize again. Results come back through
 * onTransactionResponse or paymentSuccess, which hand a status string to redirectToMainActivity;
 * that sets the activity result and finishes.
 */
package com.norleto.learn.english.modules.payments;

import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.PurchasePremiumActivity;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.integrators.singleton.IntentConstants;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.integrators.utils.HindiUtils;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.CouponCode_info;
import com.norleto.learn.english.model.PaymentModel;
import com.norleto.learn.english.modules.razorpay.RPCreditDebitFragment;
import com.payu.india.Model.PaymentParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Implements the Paytm transaction callback so the SDK can pass its result bundle to
 * onTransactionResponse. setContentView is never called here, so the layout must be set before
 * initializeContentView and must contain every view id it looks up.
 */
public class PaymentBaseActivity extends AppCompatActivity implements PaytmPaymentTransactionCallback {
    private boolean isTransactionSuccess;
    /**
     * Created empty at the end of initializeContentView; this class never fills it.
     */
    protected PaymentParams mPaymentParams;
    /**
     * Taken from the intent's payment_model parcelable. Its product price is overwritten when a
     * coupon is accepted, while its original price and discount stay fixed and serve as the base
     * for recomputing.
     */
    protected PaymentModel mPaymentModel;
    /**
     * price is the amount to charge. It is set from the model in initializeContentView and
     * reassigned after an accepted coupon. getParamsToGenerateHash, the checkout analytics event
     * and the purchase analytics event all read it.
     */
    protected String price, telephone;
    /**
     * Chooses which rows initializeContentView hides, and whether the card row pays at once or
     * opens RPCreditDebitFragment. Only the values 1 and 2 change anything.
     */
    protected int pg_type = 1;
    private TextView tv_amount_rs, tv_original_amount_rs, offer , discount_text , coupon_applied,coupon_apply_text,got_coupon_text,valid_till,code_coupon_validity,available_coupon_description,available_coupon_applied,available_coupon_apply_text,available_got_coupon_text;

    /**
     * Replaced by the intent's payment_mode extra, which is null when that extra is absent. After
     * that, each option click or the back dialog sets it.
     */
    protected String payment_mode = "PHONEPE";
    /**
     * First holds the coupon from the intent, then the code the server last accepted. It goes out
     * in the hash parameters and takes the place of the remote-config code in the coupon dialog.
     */
    private String couponCode = null;
    private String original_price;
    /**
     * Empty until setBankcode stores the bank chosen for net banking; getBankCode returns it.
     */
    private String bankcode = "";
    private String rupees;
    /**
     * Assigned in initializeContentView before any coupon request can start. The accepted-coupon
     * branches need it there, because they call initializePaymentActivity on it.
     */
    private PaymentContextSwitch paymentContextSwitch = null;
    /**
     * In this class it is only ever cleared, by the failure dialog's retry button through
     * clearPaymentInProgress.
     */
    protected Boolean paymentInProgress = false;
    RelativeLayout coupon_layout,available_coupon_layout;
    CardView available_card_coupon;
    /**
     * Written from the worker thread of both coupon requests with the code being checked, whether
     * or not the server accepts it.
     */
    public String couponText;


    /**
     * Checks a coupon handed in by the intent, with no dialog, and reports on the available-coupon
     * card. The request posts the model's current product price and the code, and Gson maps the
     * JSON reply to CouponCode_info. The network call runs on a new thread, and every view change
     * is posted back with runOnUiThread.
     */
    private void applyCoupon(String couponText) {
        new Thread(() -> {
            try {
                JSONObject post = new JSONObject();
                post.put("amount", mPaymentModel.getProduct_price());
                post.put("code", couponText);
                this.couponText = couponText;
                // The request runs on this worker thread. Any exception from it or from parsing
                // reaches the outer catch, which hides the coupon card.
                String str_resp = ContentLoader.postData(URLFactory.getPremiumCouponUrl(), post, PaymentBaseActivity.this);
                CouponCode_info coupon_details = new Gson().fromJson(str_resp, CouponCode_info.class);
                runOnUiThread(() -> {
                    if (coupon_details != null) {
                        try {
                            // The base price before any coupon is the original price minus the
                            // model's percentage discount, in integer arithmetic. For example,
                            // original 1000 with discount 20 gives 200 off and a pre-discount
                            // amount of 800.
                            int discount_amt = (Integer.valueOf(mPaymentModel.getOriginal_price()) * Integer.valueOf(mPaymentModel.getDiscount())) / 100;
                            String pre_discount_amt = String.valueOf(Integer.valueOf(mPaymentModel.getOriginal_price()) - discount_amt);
                            // A res value of "1" means the coupon is accepted. Any other value
                            // leaves the price as it was and brings back the apply prompt.
                            if (coupon_details.getRes().equals("1")){
                                coupon_applied.setText(couponText+" "+"Coupon Applied");
                                coupon_applied.setVisibility(View.VISIBLE);
                                coupon_apply_text.setVisibility(View.GONE);
                                got_coupon_text.setVisibility(View.GONE);
                                available_card_coupon.setVisibility(View.GONE);
                                int discount = 0;
                                // Percentage coupons apply to the pre-discount amount. With 800
                                // and a 10 percent coupon, 80 comes off and the product price
                                // becomes 720. Integer division truncates, so 799 at 10 percent
                                // takes off 79, not 79.9.
                                if (coupon_details.getType().equals("Percentage")) {
                                    discount = (Integer.valueOf(pre_discount_amt) * Integer.valueOf(coupon_details.getDiscount())) / 100;
                                    int discounted_price = Integer.valueOf(pre_discount_amt) - discount;
                                    mPaymentModel.setProduct_price(String.valueOf(discounted_price));
                                } else {
                                    // Any other type is a flat amount taken from the model's
                                    // current product price. For example, 800 with a flat 50
                                    // becomes 750, and the saving shown is 50.
                                    int discounted_price = Integer.valueOf(mPaymentModel.getProduct_price()) - Integer.valueOf(coupon_details.getDiscount());
                                    mPaymentModel.setProduct_price(String.valueOf(discounted_price));
                                    discount = Integer.valueOf(coupon_details.getDiscount());
                                }
                                discount_text.setVisibility(View.VISIBLE);

                                try {
                                    discount_text.setText("You saved extra Rs."+String.valueOf(discount));
                                }catch (Exception e){
                                }
                                // The code is stored before the price is recalculated so that
                                // getParamsToGenerateHash sends it. The display, the price field
                                // and the switch's initializePaymentActivity then pick up the new
                                // amount in that order.
                                couponCode = couponText;
                                updatePremiumPrice(mPaymentModel.getProduct_price(), mPaymentModel.getOriginal_price());
                                price=mPaymentModel.getProduct_price();
                                paymentContextSwitch.initializePaymentActivity();
                            }else {
                                coupon_applied.setVisibility(View.GONE);
                                coupon_apply_text.setVisibility(View.VISIBLE);
                                got_coupon_text.setVisibility(View.VISIBLE);
                                available_coupon_layout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        available_card_coupon.setVisibility(View.GONE);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> available_card_coupon.setVisibility(View.GONE));
            }
        }).start();

    }
    /**
     * Checks a code typed into the coupon dialog. The request and reply handling match
     * applyCoupon, but results go to the dialog: it is dismissed on success, and coupon_confirm
     * shows an error otherwise. A null reply or any exception leaves the dialog open and
     * unchanged.
     */
    private void isCouponValid(Dialog dialog , TextView coupon_confirm, String couponText) {
        new Thread(() -> {
            try {
                JSONObject post = new JSONObject();
                String amount = mPaymentModel.getProduct_price();
                // Computed before the request so that both coupon types below start from the
                // original price less the model's discount. For example, original 1000 at 20
                // percent gives 800.
                int discount_amt=(Integer.valueOf(mPaymentModel.getOriginal_price())*Integer.valueOf(mPaymentModel.getDiscount()))/100;
                String pre_discount_amt=String.valueOf(Integer.valueOf(mPaymentModel.getOriginal_price())-discount_amt);
                // The amount posted is the current product price, which is already lower if an
                // earlier coupon was accepted.
                post.put("amount", amount);
                post.put("code", couponText);
                this.couponText = couponText;
                String str_resp = ContentLoader.postData(URLFactory.getPremiumCouponUrl(), post, PaymentBaseActivity.this);
                CouponCode_info coupon_details = new Gson().fromJson(str_resp, CouponCode_info.class);
                runOnUiThread(() -> {
                    if (coupon_details != null) {
                        try {
                            if (coupon_details.getRes().equals("1")){
                                int discount = Integer.parseInt(mPaymentModel.getDiscount());
                                coupon_applied.setText(couponText+" "+"Coupon Applied");
                                coupon_applied.setVisibility(View.VISIBLE);
                                coupon_apply_text.setVisibility(View.GONE);
                                got_coupon_text.setVisibility(View.GONE);
                                available_card_coupon.setVisibility(View.GONE);
                                dialog.dismiss();
                                int coupon_discount=0;
                                // Both types here start from the pre-discount amount. With 800, a
                                // 10 percent coupon gives 720 and a flat 50 coupon gives 750. A
                                // second accepted code therefore replaces the first one's
                                // reduction instead of adding to it.
                                if (coupon_details.getType().equals("Percentage")) {
                                    coupon_discount = (Integer.valueOf(pre_discount_amt) * Integer.valueOf(coupon_details.getDiscount())) / 100;
                                    int discounted_price = Integer.valueOf(pre_discount_amt) - coupon_discount;
                                    mPaymentModel.setProduct_price(String.valueOf(discounted_price));
                                } else {
                                    int discounted_price = Integer.valueOf(pre_discount_amt) - Integer.valueOf(coupon_details.getDiscount());
                                    coupon_discount=Integer.valueOf(coupon_details.getDiscount());
                                    mPaymentModel.setProduct_price(String.valueOf(discounted_price));
                                }
                                discount_text.setVisibility(View.VISIBLE);
                                try {
                                    discount_text.setText("You saved extra Rs."+String.valueOf(coupon_discount));
                                }catch (Exception e){}

                                // Same order as in applyCoupon: store the code, redraw the prices,
                                // update price, then let the switch re-initialize with the new
                                // amount.
                                couponCode = couponText;
                                updatePremiumPrice(mPaymentModel.getProduct_price(), mPaymentModel.getOriginal_price());
                                price=mPaymentModel.getProduct_price();
                                paymentContextSwitch.initializePaymentActivity();
                            }else {
                                coupon_applied.setVisibility(View.GONE);
                                coupon_apply_text.setVisibility(View.VISIBLE);
                                got_coupon_text.setVisibility(View.VISIBLE);
                                // A rejected code keeps the dialog open with a red message, so the
                                // user can edit the code and try again.
                                coupon_confirm.setText("INVALID CODE");
                                coupon_confirm.setTextColor(getResources().getColor(R.color.cb_errorRed));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();

    }

    /**
     * Resets the check images of the five rows that have one. Net banking has no check image.
     */
    private void unselectAllOptions() {
        ImageView imgCheckCreditDebit = findViewById(R.id.image_check_credit_debit);
        ImageView imgCheckTez = findViewById(R.id.image_check_tez);
        ImageView imgCheckPhonepe = findViewById(R.id.image_check_phonepe);
        ImageView imgCheckPaytmUPI = findViewById(R.id.image_check_paytm_upi);
        ImageView imgCheckUPI = findViewById(R.id.image_check_upi);

        imgCheckCreditDebit.setBackgroundResource(R.drawable.checkbox_payment_unselected);
        imgCheckTez.setBackgroundResource(R.drawable.checkbox_payment_unselected);
        imgCheckPhonepe.setBackgroundResource(R.drawable.checkbox_payment_unselected);
        imgCheckPaytmUPI.setBackgroundResource(R.drawable.checkbox_payment_unselected);
        imgCheckUPI.setBackgroundResource(R.drawable.checkbox_payment_unselected);
    }

    /**
     * Only calls the superclass. Setting the layout and calling initializeContentView are left to
     * the subclass, and every findViewById call below depends on both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the price to pay, a struck-through original price and a percent-off badge. Both
     * strings must parse as decimals, or NumberFormatException reaches the caller; the coupon
     * callers catch it. The percentage is rounded up. For example, original 999 and price 700 give
     * 299 times 100 over 999, about 29.93, shown as 30% OFF.
     */
    private void updatePremiumPrice(String productPrice, String originalPrice) {
        // This method will update price section

        double originalPriceAsDecimal = Double.parseDouble(originalPrice);
        double priceAsDecimal = Double.parseDouble(productPrice);

        int discount = 0;
        // Equal prices leave discount at 0. That same zero hides the badge and the original price
        // below, so the badge text is never set for them.
        if(originalPriceAsDecimal != priceAsDecimal) {
            discount = (int) Math.ceil(((originalPriceAsDecimal - priceAsDecimal) * 100) / originalPriceAsDecimal);
            offer.setText(String.format("%s%% OFF",String.valueOf(discount)));
        }

        tv_original_amount_rs.setText(String.format("₹ %s", originalPrice));
        // The strike-through flag is OR-ed into the existing paint flags, so the flags already set
        // are kept.
        tv_original_amount_rs.setPaintFlags(tv_original_amount_rs.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_amount_rs.setText(String.format("₹ %s", productPrice));
        if(discount == 0) {
            offer.setVisibility(View.GONE);
            tv_original_amount_rs.setVisibility(View.GONE);
        } else {
            offer.setVisibility(View.VISIBLE);
            tv_original_amount_rs.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Transliterates the name through HindiUtils, removes every hyphen and space, and keeps at
     * most the first 30 characters. A 40-character result is cut to 30; a 12-character one is
     * returned whole.
     */
    public String RemoveInvalidChar(String user_name)
    {
        String cleaned = HindiUtils.TranslateFromHindi2EngPractical(user_name);
        cleaned=cleaned.replaceAll("-","");
        cleaned=cleaned.replaceAll(" ","");
        return cleaned.substring(0,cleaned.length()<30?cleaned.length():30);
    }

    /**
     * Gathers the fields a subclass needs for a payment hash request. It reads the price field, so
     * after an accepted coupon both the lower amount and the coupon code are sent. A null or
     * non-numeric price makes Double.valueOf throw.
     */
    protected ParamsToGenerateHash getParamsToGenerateHash() {

        ParamsToGenerateHash hash = new ParamsToGenerateHash();
        hash.setAmount(Double.valueOf(price));
        hash.setProductinfo(mPaymentModel.getProduct_id());
        hash.setName("LearningApp Premium");
        hash.setValidity(mPaymentModel.getValidity());
        hash.setPhone(telephone);
        hash.setCouponCode(couponCode);
        return hash;
    }

    /**
     * Must run once the layout is set and before the other methods here are used. It stores the
     * switch, loads the model and extras, and binds the views that the coupon methods,
     * updatePremiumPrice and onBackPressed use. Every row, including the continue button, is
     * routed to onPaymentOptionClicked.
     */
    protected void initializeContentView(PaymentContextSwitch context) {
        findViewById(R.id.debit_credit_card).setOnClickListener((View v) -> {
            onPaymentOptionClicked(v);
        });
        findViewById(R.id.phonepe).setOnClickListener((View v) -> {
            onPaymentOptionClicked(v);
        });
        findViewById(R.id.paytm_upi).setOnClickListener((View v) -> {
            onPaymentOptionClicked(v);
        });
        findViewById(R.id.tez).setOnClickListener((View v) -> {
            onPaymentOptionClicked(v);
        });
        findViewById(R.id.upi).setOnClickListener((View v) -> {
            onPaymentOptionClicked(v);
        });
        findViewById(R.id.netbanking_card).setOnClickListener((View v) -> {
            onPaymentOptionClicked(v);
        });
        findViewById(R.id.btn_continue).setOnClickListener((View v) -> {
            onPaymentOptionClicked(v);
        });

        this.paymentContextSwitch = context;

        if (getIntent() != null){
            // The intent must carry a payment_model parcelable; the rest of this method reads the
            // model without a null check.
            mPaymentModel = getIntent().getExtras().getParcelable("payment_model");
            payment_mode = getIntent().getStringExtra("payment_mode");
            telephone = getIntent().getStringExtra("phone");
            price = mPaymentModel.getProduct_price();
            original_price = getIntent().getStringExtra("actual_price");
            // A coupon passed in here is applied automatically further down.
            couponCode = getIntent().getStringExtra(IntentConstants.COUPON_CODE);
        }

        // pg_type 1 hides paytm_upi, netbanking_card and upi. pg_type 2 hides every row except
        // debit_credit_card and upi.
        if(pg_type == 1){
            findViewById(R.id.paytm_upi).setVisibility(View.GONE);
            findViewById(R.id.netbanking_card).setVisibility(View.GONE);
            findViewById(R.id.upi).setVisibility(View.GONE);
        }

        if(pg_type == 2){
            findViewById(R.id.tez).setVisibility(View.GONE);
            findViewById(R.id.paytm_upi).setVisibility(View.GONE);
            findViewById(R.id.phonepe).setVisibility(View.GONE);
            findViewById(R.id.netbanking_card).setVisibility(View.GONE);
        }

        tv_amount_rs = findViewById(R.id.tv_amount_rs);
        tv_original_amount_rs = findViewById(R.id.tv_original_amount_rs);
        offer = findViewById(R.id.offer);
        TextView validityProduct = findViewById(R.id.validity_product);
        TextView product_name = findViewById(R.id.product_name);
        // A validity of "0" hides the duration and shows the product name instead. The check below
        // still writes a plural duration text into the hidden view.
        if(mPaymentModel.getValidity().equals("0")){
            validityProduct.setVisibility(View.GONE);
            product_name.setText(mPaymentModel.getProduct_name());
        }
        // A validity of "1" reads as a single Month; any other value uses the plural, e.g. 6 gives
        // (for 6 Months).
        if (mPaymentModel.getValidity().equalsIgnoreCase("1")) {
            validityProduct.setText("(for " + mPaymentModel.getValidity() + " Month)");
        }
        else{
            validityProduct.setText("(for " + mPaymentModel.getValidity() + " Months)");

        }
        discount_text = findViewById(R.id.discount_text);


        // Needs the three price views bound just above. The coupon views can be bound afterwards
        // because updatePremiumPrice does not touch them.
        updatePremiumPrice(mPaymentModel.getProduct_price(), mPaymentModel.getOriginal_price());
        coupon_applied = findViewById(R.id.coupon_applied);
        coupon_apply_text = findViewById(R.id.coupon_apply_text);
        got_coupon_text = findViewById(R.id.got_coupon_text);
        coupon_layout = findViewById(R.id.coupon_layout);
        available_card_coupon = findViewById(R.id.available_card_coupon);
        available_coupon_layout = findViewById(R.id.available_coupon_layout);
        available_coupon_applied = findViewById(R.id.available_coupon_applied);
        available_coupon_apply_text = findViewById(R.id.available_coupon_apply_text);
        available_got_coupon_text = findViewById(R.id.available_got_coupon_text);
        valid_till = findViewById(R.id.valid_till);
        code_coupon_validity = findViewById(R.id.code_coupon_validity);
        available_coupon_description = findViewById(R.id.available_coupon_description);

        coupon_layout.setOnClickListener((View v) -> {
            showCouponDialogBox(PaymentBaseActivity.this);
        });
        String product_price = mPaymentModel.getProduct_price();
        // A non-empty coupon from the intent is checked at once. The card shows a waiting message
        // until applyCoupon's result hides the card, or its inner layout when the code is
        // rejected.
        if (couponCode != null && !couponCode.isEmpty()){
            applyCoupon(couponCode);
            available_card_coupon.setVisibility(View.VISIBLE);
            available_coupon_description.setText("Applying coupon "+couponCode+" ...Please Wait!!");
            code_coupon_validity.setVisibility(View.GONE);
            available_got_coupon_text.setText(couponCode);
        }else {
            available_card_coupon.setVisibility(View.GONE);
        }

        setToolBarTitle("Select Payment Option");
        mPaymentParams = new PaymentParams();

        // From here the screen counts as a pending payment. In-app messages are suppressed, and
        // the pending flag and the current time are stored. In this class only paymentSuccess
        // clears the flag.
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(true);
        AppCommon.setPaymentPending(this, true);
        AppCommon.setLastPaymentTime(this, new Date().getTime());
    }

    /**
     * When fragments are stacked, super.onBackPressed pops the top one. Otherwise the payment
     * options are restored and the user is offered a UPI payment before leaving.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {

            // Brings back the rows and the net banking fragment container that other views may
            // have hidden, before asking whether to pay.
            coupon_layout.setVisibility(View.VISIBLE);
            findViewById(R.id.net_banking_fragment).setVisibility(View.VISIBLE);
            findViewById(R.id.tez).setVisibility(View.VISIBLE);
            findViewById(R.id.phonepe).setVisibility(View.VISIBLE);
            findViewById(R.id.debit_credit_card).setVisibility(View.VISIBLE);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PaymentBaseActivity.this);

            //Dialog to pay through UPI
            alertDialogBuilder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            AnalyticsManager.sendAnalyticsEvent(PaymentBaseActivity.this, EventConstants.PaymentExitPay, "ExitPay");
                            // Yes sets the mode to UPI and starts that payment through the switch
                            // straight away.
                            payment_mode = "UPI";
                            startAutoPayment("UPI");
                        }
                    });

            alertDialogBuilder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                AnalyticsManager.sendAnalyticsEvent(PaymentBaseActivity.this, EventConstants.PaymentExitBack, "PaymentExitBack");
                                // The back stack is checked again when the button is clicked. With
                                // no fragments on it, the screen closes with the cancel status.
                                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                                    redirectToMainActivity(Constants.PAYMENT_CANCEL);
                                } else {
                                    onBackPressed();
                                }
                            } catch (Exception ignored) {

                            }
                        }
                    });

            alertDialogBuilder.setTitle("Do you want to make payment?");
            alertDialogBuilder.show();
        }
    }

    /**
     * Logs a checkout event with the current price, marks the chosen row and starts the matching
     * payment. The id checks are separate ifs, but a view has one id, so at most one branch runs.
     * A price that does not parse as a double throws before any branch runs.
     */
    public void onPaymentOptionClicked(View view) {
        AnalyticsManager.sendCheckoutEvent(getApplicationContext(), Double.parseDouble(price));
        ImageView imgCheckPayTM = findViewById(R.id.image_check_paytm);
        ImageView imgCheckCreditDebit = findViewById(R.id.image_check_credit_debit);
        ImageView imgCheckTez = findViewById(R.id.image_check_tez);
        ImageView imgCheckPhonepe = findViewById(R.id.image_check_phonepe);
        ImageView imgCheckPaytmUPI = findViewById(R.id.image_check_paytm_upi);
        ImageView imgCheckUPI = findViewById(R.id.image_check_upi);

        mPaymentModel.setProduct_price(mPaymentModel.getProduct_price());

        if (view.getId() == R.id.debit_credit_card) {
            AnalyticsManager.sendAnalyticsEvent(this, "payment_choice_cdcard", "");

            payment_mode = "Credit/Debit Cards";
            unselectAllOptions();
            imgCheckCreditDebit.setBackgroundResource(R.drawable.checkbox_payment_selected);
            // With pg_type 1 the card row pays directly. With 2, RPCreditDebitFragment is stacked
            // into payment_mode_fragment and payment waits for it. Any other value only marks the
            // row.
            if(pg_type == 1)
                startAutoPayment(payment_mode);
            if(pg_type == 2){
                Fragment fragment = RPCreditDebitFragment.getInstance();
                replaceFragment(fragment, fragment.getClass().getName(), R.id.payment_mode_fragment);
            }
        }

        if (view.getId() == R.id.phonepe) {
            payment_mode = "PHONEPE";
            AnalyticsManager.sendAnalyticsEvent(this, "payment_choice_pp", "");
            unselectAllOptions();
            imgCheckPhonepe.setBackgroundResource(R.drawable.checkbox_payment_selected);
            startAutoPayment(payment_mode);
        }
        if (view.getId() == R.id.upi) {
            payment_mode = "UPI";
            AnalyticsManager.sendAnalyticsEvent(this, "payment_choice_up", "");
            unselectAllOptions();
            imgCheckUPI.setBackgroundResource(R.drawable.checkbox_payment_selected);
            startAutoPayment(payment_mode);
        }

        if (view.getId() == R.id.paytm_upi) {
            payment_mode = "PAYTM_UPI";
            AnalyticsManager.sendAnalyticsEvent(this, "payment_choice_pu", "");
            unselectAllOptions();
            imgCheckPaytmUPI.setBackgroundResource(R.drawable.checkbox_payment_selected);
            startAutoPayment(payment_mode);
        }

        // Net banking has no check image to set. setBankcode starts the same mode once a bank is
        // picked.
        if (view.getId() == R.id.netbanking_card) {
            payment_mode = "Net Banking";
            AnalyticsManager.sendAnalyticsEvent(this, "payment_choice_nb", "");
            unselectAllOptions();
            startAutoPayment(payment_mode);
        }

        if (view.getId() == R.id.tez) {
            AnalyticsManager.sendAnalyticsEvent(this, "payment_choice_gp", "");
            unselectAllOptions();
            imgCheckTez.setBackgroundResource(R.drawable.checkbox_payment_selected);
            payment_mode = "TEZ";
            startAutoPayment("TEZ");
        }

        if (view.getId() == R.id.button_pay_now) {
            AnalyticsManager.sendAnalyticsEvent(this, "Paynow", "Click");
            AnalyticsManager.sendAnalyticsEvent(this, "pay_step2_now", payment_mode);
            paymentContextSwitch.startPayment(payment_mode);
        }

        // Starts payment with whatever mode is current: the intent's mode or the last row tapped.
        if(view.getId() == R.id.btn_continue){
            AnalyticsManager.sendAnalyticsEvent(this, "pay_step1_now", payment_mode);
            paymentContextSwitch.startPayment(payment_mode);
        }
    }

    /**
     * For the premium product only, stores today as the start date and an end date the model's
     * validity in months ahead, then logs success and the purchase value. Any failure there is
     * swallowed, so the pending flag is still cleared and the screen still closes with the success
     * status.
     */
    protected void paymentSuccess() {
        try {
            if (mPaymentModel.getProduct_id().equalsIgnoreCase("learningapp_premium")) {

                String start_date = AppCommon.getCurrentDateForPremium();
                String end_date = AppCommon.getDateMonthValidity(Integer.parseInt(mPaymentModel.getValidity()));
                AppCommon.setStartDateForPremium(PaymentBaseActivity.this, start_date);
                AppCommon.setEndDateForPremium(PaymentBaseActivity.this, end_date);
                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "premium_payment_success", "");
                AnalyticsManager.sendPurchaseConfirm(getApplicationContext(), Double.parseDouble(price));
            }
        } catch (Exception ignored) {
        }
        AppCommon.setPaymentPending(this, false);
        redirectToMainActivity(Constants.PAYMENT_SUCCESS);
    }

    /**
     * Returns RESULT_OK for every status and carries the status string in the PAYMENT_STATUS
     * extra, so the caller must read that extra to tell success from cancel. A non-null status
     * also subscribes the device to the Firebase Messaging topic of the same name.
     */
    protected void redirectToMainActivity(String payment_status) {
        Intent intent = new Intent();
        intent.putExtra(Constants.PAYMENT_STATUS, payment_status);
        setResult(RESULT_OK, intent);
        if (payment_status != null) {
            FirebaseMessaging.getInstance().subscribeToTopic(payment_status);
        }
        finish();
    }

    /**
     * Adds rather than replaces, and puts the transaction on the back stack under the tag. The
     * fragment therefore sits over the existing content, and onBackPressed's first branch pops it.
     * A commit failure, such as one after the state is saved, is reported instead of thrown.
     */
    public void replaceFragment(Fragment fragment, String tag, int view) {
        try{
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(view, fragment, tag)
                    .addToBackStack(tag)
                    .commit();
        }
        catch(Exception ex){
            DebugHandler.ReportException(this, ex);
        }
    }

    /**
     * Called with the bank picked for net banking. The bank is stored before payment starts, so
     * the switch can read it through getBankCode while starting.
     */
    public void setBankcode(String bankcode) {
        payment_mode = "Net Banking";
        this.bankcode = bankcode;
        unselectAllOptions();
        startAutoPayment(payment_mode);
        AnalyticsManager.sendAnalyticsEvent(this, "payment_choice_nb", "");
    }

    /**
     * Installs toolbar_pay as the action bar with an up arrow. If the intent's from_notification
     * extra is 1, the screen is not used: it logs the title, opens PurchasePremiumActivity over a
     * cleared task and finishes. Otherwise the up arrow brings back the option rows and then acts
     * like the back button.
     */
    public void setToolBarTitle(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar_pay);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        SpannableString s = new SpannableString(title);
        getSupportActionBar().setTitle(s);

        if (getIntent().getIntExtra("from_notification", 0) == 1) {
            AnalyticsManager.sendAnalyticsEvent(this, "Offline Analytic", title);
            Intent intent = new Intent(this, PurchasePremiumActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            toolbar.setNavigationOnClickListener((View view) -> {
                coupon_layout.setVisibility(View.VISIBLE);
                findViewById(R.id.net_banking_fragment).setVisibility(View.VISIBLE);
                findViewById(R.id.tez).setVisibility(View.VISIBLE);
                findViewById(R.id.phonepe).setVisibility(View.VISIBLE);
                findViewById(R.id.debit_credit_card).setVisibility(View.VISIBLE);
                onBackPressed();
            });
        }
    }
    /**
     * Opens a full-width coupon dialog, sometimes prefilled with a code from Firebase Remote
     * Config, and sends a typed code to isCouponValid. A coupon from the intent takes the place of
     * the remote code.
     */
    public void showCouponDialogBox(Context c){
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        Dialog dialog = new Dialog(c);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Theme_Design_BottomSheetDialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.coupon_dialog_box);
        TextView coupon_confirm = dialog.findViewById(R.id.coupon_confirm);
        EditText coupon_box = dialog.findViewById(R.id.coupon_box);
        String coupon_code_from_remote_config = mFirebaseRemoteConfig.getString("coupon_code");
        String coupon_validity_from_remote_config = mFirebaseRemoteConfig.getString("coupon_code_validity");
        String apply_coupon_for_all = mFirebaseRemoteConfig.getString("coupon_for_all");
        if (!Utils.isNullOrEmpty(couponCode)){
            coupon_code_from_remote_config = couponCode;
        }

        // The remote validity is read as dd-MM-yyyy. Once the current time is after that date and
        // there is no intent coupon, the offer card is hidden and nothing is prefilled. Otherwise
        // the code is prefilled only when coupon_for_all is "true". An unparsable date skips both.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Date date1 = sdf.parse(coupon_validity_from_remote_config);
            Date date2 = new Date();
            if (date2.after(date1) && Utils.isNullOrEmpty(couponCode)) {
                available_card_coupon.setVisibility(View.GONE);
            } else {
                if (apply_coupon_for_all.equalsIgnoreCase("true")){
                    coupon_confirm.setText("Use code "+coupon_code_from_remote_config+" for discount");
                    coupon_box.setText(coupon_code_from_remote_config);
                }
            }
        }catch (Exception e){}

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        TextView coupon_apply = dialog.findViewById(R.id.coupon_apply);
        TextView cancel_button = dialog.findViewById(R.id.cancel_button);

        // An empty box only shows a prompt. Otherwise the validation request and an analytics
        // event with the typed code both run, and the dialog closes only when validation succeeds.
        coupon_apply.setOnClickListener((View v) -> {
            if (coupon_box.getText().toString().isEmpty()){
                coupon_confirm.setText("Enter a promo code");
            }else {
                isCouponValid(dialog , coupon_confirm , coupon_box.getText().toString());
                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "coupon_code", coupon_box.getText().toString());

            }

        });
        cancel_button.setOnClickListener((View v) -> {
            dialog.dismiss();
        });
        dialog.show();

    }

    /**
     * The Paytm SDK calls this with its response bundle. A STATUS of TXN_SUCCESS completes the
     * purchase. Any other value, including a missing one, shows the failure dialog.
     */
    @Override
    public void onTransactionResponse(Bundle inResponse) {
        if ("TXN_SUCCESS".equals(inResponse.getString("STATUS"))) {
            paymentSuccess();
        } else {
            showPaymentFailedDialog();
        }
    }

    /**
     * Tells the user the payment failed and logs PaymentFailed. Retry only clears
     * paymentInProgress and leaves the screen open, so another option can be chosen.
     */
    protected void showPaymentFailedDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setPositiveButton(R.string.retry,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        clearPaymentInProgress(PaymentBaseActivity.this);
                    }
                });

        alertDialogBuilder.setMessage("Payment is not successful. Please contact care@app-support.example if your money deducted");
        alertDialogBuilder.create().show();
        AnalyticsManager.sendAnalyticsEvent(this, EventConstants.PaymentFailed, "");
    }

    /**
     * Shared entry point for option clicks, the back dialog and setBankcode. It logs the
     * pay_step1_now event with the option, then lets the switch start that mode.
     */
    public void startAutoPayment(String paymentOption){
        AnalyticsManager.sendAnalyticsEvent(this, "pay_step1_now",paymentOption);
        paymentContextSwitch.startPayment(paymentOption);
    }


    private void resetPayments() {
        paymentInProgress = false;
    }

    /**
     * Clears paymentInProgress on the given activity through its private resetPayments.
     */
    static void clearPaymentInProgress(PaymentBaseActivity paymentBaseActivity) {paymentBaseActivity.resetPayments();}

    /**
     * Posting to scrollViewcontainer delays the scroll until after the pending layout pass, when
     * the target view's bottom is known. The container then scrolls so that its top lands at that
     * bottom position.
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
     * Returns the empty string until setBankcode has stored a bank.
     */
    public String getBankCode() {
        return bankcode;
    }
}
