/*
 * Shows the premium subscription screen and starts a paid checkout from it. When the stored email
 * is non-empty and the user is premium, it shows the active layout with the stored dates;
 * otherwise it builds plan cards from Firebase Remote Config and feature slides, and hands a
 * PaymentModel to a PayU or Razorpay activity for a result. A direct purchase can come from intent
 * extras or the offer tile: directProductSku and couponCode select the plan into pmrc, and a
 * DIRECT_PAYMENT_READY event goes through handleOnUiThread. Restoring and a successful payment
 * both call syncPremiumFromServer, which stores server dates on a worker thread and posts event
 * code 1 or 2 back to handleOnUiThread; that method dismisses loading_pr and may call loadView
 * again.
 */
package com.norleto.learn.english.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norleto.learn.english.R;
import com.norleto.learn.english.adapter.PremiumSlideAdapter;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.RemoteConfigManager;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.analytics.EcommerceAnalytics;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.Network;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.integrators.singleton.IntentConstants;
import com.norleto.learn.english.model.CommonModelForEventBus;
import com.norleto.learn.english.model.PaymentModel;
import com.norleto.learn.english.model.PremiumInfo;
import com.norleto.learn.english.model.PremiumInfoDataModel;
import com.norleto.learn.english.model.PremiumRemoteConfigData;
import com.norleto.learn.english.modules.payU.PayUPaymentActivity;
import com.norleto.learn.english.modules.razorpay.RazorpayActivity;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PurchasePremiumActivity extends AppCompatActivity {
    /**
     * Defaults to 3 and is overwritten by choosePaymentOption when the plan validity parses as an
     * int. setPremiumDates and the payment success event label read it, so a direct payment
     * reports the last value set here.
     */
    private int lastPaymentValidity = 3;
    /**
     * Read from the "isPremiumNotification" extra; when true, onBackPressed opens HomeActivity
     * even if other screens remain in the task.
     */
    private boolean isNotification;
    /**
     * Event code that handleOnUiThread compares ignoring case to decide whether to start a direct
     * payment.
     */
    private static final String DIRECT_PAYMENT_READY = "direct_payment_ready";

    /**
     * Holds "3", "6" or "12" to pick the one-month, half-yearly or yearly plan. It is read from
     * the intent only for email-logged-in users who are not premium, and the offer tile sets it to
     * "6".
     */
    private String directProductSku = null;
    /**
     * Passed to the payment activity only when non-null and non-empty, and only on the direct
     * payment path.
     */
    private String couponCode = null;
    /**
     * Plan chosen for a direct payment. It stays null when the SKU matches none of the three
     * values, and handleOnUiThread then starts no payment.
     */
    private PremiumRemoteConfigData pmrc = null;
    /**
     * Layout resource ids of the feature slides, filled by initPagerLayout; MyViewPagerAdapter
     * reads them through getLayouts, so they must be set before the adapter is attached.
     */
    private int[] layouts;
    private LinearLayout premium_inactive_layout;
    private RelativeLayout active_lay, header_layout;
    private ProgressDialog loading_pr;
    /**
     * Set to true just before a restore sync starts, and reset to false when the sync fails or
     * handleOnUiThread sees no model.
     */
    private boolean restore_btn_clicked;
    /**
     * Taken from the "premium_restore" extra for non-premium users; when true, onCreate starts a
     * restore straight away.
     */
    private Boolean directRestore = false;
    /**
     * Both request codes are 111; payments start with PAYMENT_RESULT, and onActivityResult does
     * not check the request code at all.
     */
    public static final int PAYMENT_OPTION_RESULT = 111;
    private static final int PAYMENT_RESULT = 111;
    public static final String PREMIUM_PRODUCT_ID = "learningapp_premium";
    /**
     * 21600 seconds is six hours; the fetch interval set below is twelve hours (43200 seconds).
     */
    public static final long cacheExpirationSeconds = 21600;

    /**
     * Logs the "Premium Page" launch event, then opens the screen with no extras, so skip is
     * hidden and no direct SKU or coupon applies.
     */
    public static void startActivity(Context context) {
        AnalyticsManager.sendAnalyticsEvent(context, "Premium Page",
                "Launch");
        Intent intent = new Intent(context, PurchasePremiumActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sets a 12-hour minimum fetch interval and the XML defaults, then builds the cards at once.
     * Both setters are asynchronous and no fetch is started here, so the cards use whatever values
     * the instance returns at that moment.
     */
    private void fetchLatestPriceFromRemoteConfig() {
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(12))
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        initPaymentOptionViewPager(mFirebaseRemoteConfig);
    }

    /**
     * Hides the spinner and gives the carousel a scale transform: the centred card is drawn at
     * 1.1x and side cards shrink toward 0.8x, pivoting at their bottom centre.
     */
    private void initPaymentOptionViewPager(FirebaseRemoteConfig mFirebaseRemoteConfig) {
        findViewById(R.id.circular_progress_bar).setVisibility(View.GONE);

        DiscreteScrollView scrollView = findViewById(R.id.viewPager);
        scrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setMaxScale(1.1f)
                .setMinScale(0.8f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.BOTTOM)
                .build());

        ArrayList<PremiumRemoteConfigData> configArray = new ArrayList();
        if (mFirebaseRemoteConfig == null) {
            fetchLatestPriceFromRemoteConfig();
        }
        // The one-month plan is always added first, so the list holds one to three plans depending
        // on the two enable flags.
        configArray.add(new PremiumRemoteConfigData(mFirebaseRemoteConfig.getString("price_one_month"),
                mFirebaseRemoteConfig.getString("discount_one_month"),
                mFirebaseRemoteConfig.getString("validity_one_month")));
        // The half-yearly plan uses the unsuffixed "price", "discount" and "validity" keys, the
        // same ones SKU "6" reads below.
        if (mFirebaseRemoteConfig.getBoolean("enable_halfyearly")) {
            configArray.add(new PremiumRemoteConfigData(mFirebaseRemoteConfig.getString("price"),
                    mFirebaseRemoteConfig.getString("discount"),
                    mFirebaseRemoteConfig.getString("validity")));
        }
        if (mFirebaseRemoteConfig.getBoolean("enable_yearly")) {
            configArray.add(new PremiumRemoteConfigData(mFirebaseRemoteConfig.getString("price_yearly"),
                    mFirebaseRemoteConfig.getString("discount_yearly"),
                    mFirebaseRemoteConfig.getString("validity_yearly")));
        }

        PremiumSlideAdapter premiumSlideAdapter = new PremiumSlideAdapter(this, configArray);
        scrollView.setAdapter(premiumSlideAdapter);
        // Position 1 is the second card: the half-yearly plan when it is enabled, otherwise the
        // yearly plan. With only the one-month plan there is no second card.
        scrollView.scrollToPosition(1);

        // SKU matching ignores case. The event is posted even when no SKU matches, in which case
        // pmrc keeps its earlier value.
        if (directProductSku != null) {
            if (directProductSku.equalsIgnoreCase("6")) {
                pmrc = new PremiumRemoteConfigData(mFirebaseRemoteConfig.getString("price"),
                        mFirebaseRemoteConfig.getString("discount"),
                        mFirebaseRemoteConfig.getString("validity"));
            }
            if (directProductSku.equalsIgnoreCase("3")) {
                pmrc = new PremiumRemoteConfigData(mFirebaseRemoteConfig.getString("price_one_month"),
                        mFirebaseRemoteConfig.getString("discount_one_month"),
                        mFirebaseRemoteConfig.getString("validity_one_month"));
            }
            if (directProductSku.equalsIgnoreCase("12")) {
                pmrc = new PremiumRemoteConfigData(mFirebaseRemoteConfig.getString("price_yearly"),
                        mFirebaseRemoteConfig.getString("discount_yearly"),
                        mFirebaseRemoteConfig.getString("validity_yearly"));
            }
            // This runs on the main thread from onCreate, and runOnUiThread then runs the action
            // at once, so the payment activity can start while onCreate is still running.
            runOnUiThread(() -> handleOnUiThread(new CommonModelForEventBus(DIRECT_PAYMENT_READY)));
        }
    }

    /**
     * Needs connectivity and a stored email. With an email it marks a restore and syncs from the
     * server; with an empty email it asks the user to log in instead. Database errors are only
     * printed.
     */
    private void restoreAccount() {
        Network net = new Network(PurchasePremiumActivity.this);
        if (net.getConnectivityStatus()) {
            try {
                DatabaseDoor db = DatabaseDoor.getInstance(PurchasePremiumActivity.this);
                String email = db.getEmail();
                if (!email.equals("")) {
                    restore_btn_clicked = true;
                    syncPremiumFromServer();
                } else {
                    showloginDialog();
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        } else {
            Toast.makeText(PurchasePremiumActivity.this, "Please check your internet conection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Makes the terms text open the terms page through AppCommon; any exception while finding the
     * view or setting the listener is swallowed.
     */
    private void setPaymentConditionsText() {
        try {
            TextView terms = findViewById(R.id.terms_text);
            terms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://vendor.example/terms.php";
                    AppCommon.openWebUrl(PurchasePremiumActivity.this, url);
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores today as the premium start date and an end date that AppCommon derives from
     * lastPaymentValidity. onActivityResult calls this only while AppCommon still reports the user
     * as not premium.
     */
    private void setPremiumDates() {
        String currentDate = AppCommon
                .getCurrentDateForPremium();
        String expiryDate = AppCommon
                .getDateMonthValidity(lastPaymentValidity);
        AppCommon.setStartDateForPremium(
                PurchasePremiumActivity.this, currentDate);
        AppCommon.setEndDateForPremium(
                PurchasePremiumActivity.this, expiryDate);
    }

    /**
     * Swaps the inactive layout for the active one. Because the variables are named the other way
     * round, the expiry_date view gets the stored end date and the subscription_date view gets the
     * stored start date; neither view changes if either date is null.
     */
    private void setPremiumStatusActive() {
        premium_inactive_layout.setVisibility(View.GONE);
        active_lay.setVisibility(View.VISIBLE);
        String expiry_date = AppCommon
                .getStartDateForPremium(
                        PurchasePremiumActivity.this);
        String startDate = AppCommon
                .getEndDateForPremium(PurchasePremiumActivity.this);
        TextView tv = findViewById(R.id.expiry_date);
        TextView tv1 = findViewById(R.id.subscription_date);
        if (expiry_date != null && startDate != null) {
            tv.setText(startDate);
            tv1.setText(expiry_date);
        }
    }

    /**
     * Reuses the exit dialog layout with new texts. Login opens LoginActivity and finishes this
     * screen; Cancel only closes the dialog.
     */
    private void showloginDialog() {
        AnalyticsManager.sendAnalyticsEvent(PurchasePremiumActivity.this, "Login Dialog", "Premium Page");
        final Dialog dialog = new Dialog(PurchasePremiumActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialogbox);
        TextView yesBtn = (TextView) dialog.findViewById(R.id.yes);
        TextView noBtn = (TextView) dialog.findViewById(R.id.no);
        TextView textMessages = (TextView) dialog.findViewById(R.id.messagesTx);
        textMessages.setText("You need to login first");
        yesBtn.setText("Login");
        noBtn.setText("Cancel");
        yesBtn.setOnClickListener(v -> {
            Intent i = new Intent(
                    PurchasePremiumActivity.this,
                    LoginActivity.class);
            // NEW_TASK with CLEAR_TASK empties the back stack, so LoginActivity becomes the root
            // and Back cannot return here.
            i.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            dialog.dismiss();
            PurchasePremiumActivity.this.finish();
        });
        noBtn.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything in onCreate runs inside one try with an empty catch, so a failure at any step
        // silently leaves the screen only partly set up.
        try {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_purchase_premium);

            final Intent mIntent = getIntent();
            // When true, the skip row is shown and the back arrow is hidden, so the user leaves
            // through skip instead.
            Boolean skipEnabled = mIntent.getBooleanExtra("skip_enabled", false);

            premium_inactive_layout = (LinearLayout) findViewById(R.id.premium_inactive_layout);

            TextView tv = findViewById(R.id.skip_tv);
            tv.setText(Html.fromHtml(getResources().getString(R.string.skip_unlimited)));

            RelativeLayout skipLL = (RelativeLayout) findViewById(R.id.skip_ll);
            skipLL.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // Skip goes to EngagementActivity only when remote
                                              // config allows it and the database still has a next
                                              // engagement item; otherwise it goes to
                                              // HomeActivity. Either way this screen finishes.
                                              boolean isEngagementLeft = false;
                                              if (DatabaseDoor.getInstance(PurchasePremiumActivity.this)
                                                      .getNextEngagementItem() != null) {
                                                  isEngagementLeft = true;
                                              }
                                              if (RemoteConfigManager.showRecommendActivity()
                                                      && isEngagementLeft) {
                                                  Intent in = new Intent(getApplicationContext(), EngagementActivity.class);
                                                  startActivity(in);
                                                  PurchasePremiumActivity.this.finish();
                                              } else {
                                                  Intent in = new Intent(PurchasePremiumActivity.this, HomeActivity.class);
                                                  startActivity(in);
                                                  PurchasePremiumActivity.this.finish();
                                              }
                                              AnalyticsManager.sendAnalyticsEvent(PurchasePremiumActivity.this,
                                                      EventConstants.PremiumSkipClicked, "");
                                          }
                                      }
            );
            if (!skipEnabled) {
                skipLL.setVisibility(View.GONE);
            }

            LinearLayout whatsappLl = (LinearLayout) findViewById(R.id.premium_whatsapp_ll);
            whatsappLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PackageManager pm = getPackageManager();

                    // The message is URL-encoded as UTF-8 and the intent is limited to the
                    // WhatsApp package. resolveActivity returns null when no matching app is
                    // installed, and the click then does nothing.
                    Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                    try {
                        String message = "I am interested in Sample App Unlimited Account.";
                        String toNumber = "910000000000";

                        String url = "https://api.whatsapp.com/send?phone=+" + toNumber + "&text=" + URLEncoder.encode(message, "UTF-8");
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.setData(Uri.parse(url));

                        if (whatsappIntent.resolveActivity(pm) != null) {
                            PurchasePremiumActivity.this.startActivity(whatsappIntent);
                        }
                    } catch (Exception e) {

                    }
                }
            });

            active_lay = (RelativeLayout) findViewById(R.id.premium_active_layout);

            header_layout = (RelativeLayout) findViewById(R.id.header_layout);

            Button restore_btn = (Button) findViewById(R.id.restore_btn);

            restore_btn.setOnClickListener(v -> {
                restoreAccount();
            });

            final ImageView tool_tip = (ImageView) findViewById(R.id.tool_tip);
            tool_tip.setOnClickListener(v -> {
                Snackbar.make(tool_tip, "Restore your Premium Account if already a premium user", Snackbar.LENGTH_LONG).show();
            });

            // The SKU and coupon are read before loadView so that initPaymentOptionViewPager,
            // which loadView reaches on the inactive path, can act on them.
            if (!AppCommon.isPremiumUser(this) && AppCommon.isLoginFromEmail(this)) {
                directProductSku = mIntent.getStringExtra(IntentConstants.PRODUCT_SKU);
                couponCode = mIntent.getStringExtra(IntentConstants.COUPON_CODE);
            }
            loadView();
            ImageView imgview = (ImageView) findViewById(R.id.image_back);
            imgview.setOnClickListener(v -> onBackPressed());
            if (skipEnabled) {
                imgview.setVisibility(View.GONE);
            }

            if (RemoteConfigManager.showTileOffer()) {
                // "code" and "code_value" must be present as strings or the whole onCreate block
                // stops; the "message" value is read but not used.
                JsonObject obj = RemoteConfigManager.getTileOfferData();
                if (obj != null) {
                    final String code = obj.get("code").getAsString();
                    obj.get("message").getAsString();
                    final String code_value = obj.get("code_value").getAsString();
                    TextView tiletv = findViewById(R.id.offer_tv);
                    // Shows code_value as a percent saving with the coupon code in bold inside the
                    // localized offer text.
                    tiletv.setText(Html.fromHtml("<b>डिस्काउंट ऑफर :</b> " + code_value + "% बचत के लिए कूपन कोड <b>" + code + "</b> लगायें"));
                    CardView tileCv = findViewById(R.id.offer_cardview);
                    tileCv.setVisibility(View.VISIBLE);

                    // The click only sets the coupon and SKU "6", then posts the event.
                    // handleOnUiThread starts a payment only if pmrc was already set when the
                    // carousel was built.
                    tiletv.setOnClickListener(v -> {
                        couponCode = code;
                        directProductSku = "6";
                        runOnUiThread(() -> handleOnUiThread(new CommonModelForEventBus(DIRECT_PAYMENT_READY)));
                    });
                }
            }

            if (this.getIntent() != null) {
                isNotification = this.getIntent().getBooleanExtra("isPremiumNotification", false);
                if (isNotification) {
                    AnalyticsManager.sendAnalyticsEvent(this, "Premium_Push_Notification", "Success");
                }
            }

            if(!AppCommon.isPremiumUser(this)) {
                AnalyticsManager.sendAnalyticsEvent(this, "premium_page", "open");
                if (skipEnabled) {
                    AnalyticsManager.sendAnalyticsEvent(this, "premium_page_skip", "open");
                }
            }
            // Stops Firebase in-app messages from showing over this screen.
            FirebaseInAppMessaging.getInstance().setMessagesSuppressed(true);

            // Restore starts from the intent only for users AppCommon does not already report as
            // premium.
            if(!AppCommon.isPremiumUser(getApplicationContext())) {
                directRestore = mIntent.getBooleanExtra("premium_restore", false);
                if (directRestore) {
                    restoreAccount();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Acts only when data is present and its payment status equals PAYMENT_SUCCESS ignoring case.
     * The active layout is shown before the sync, so it first shows the stored dates;
     * setPremiumDates fills local dates only while the user is not yet marked premium. The
     * purchase event always sends a fixed value of 250.0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String payment_status = data.getStringExtra(Constants.PAYMENT_STATUS);
            if (payment_status.equalsIgnoreCase(Constants.PAYMENT_SUCCESS)) {
                setPremiumStatusActive();
                syncPremiumFromServer();
                if (!AppCommon.isPremiumUser(getApplicationContext())) {
                    setPremiumDates();
                }

                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(),
                        "premium_payment_success", "" + lastPaymentValidity);
                AnalyticsManager.sendPurchaseConfirm(getApplicationContext(),
                        250.0);
            }
        }
    }

    /**
     * Shows a progress dialog, then runs the account sync GET on a new thread. When premium_info
     * is present it stores the start and end dates and clears the pending-payment flag, then posts
     * code 1 with the model. Any exception resets the restore flag and posts code 2.
     * handleOnUiThread dismisses the dialog in both cases.
     */
    private void syncPremiumFromServer() {
        loading_pr = new ProgressDialog(PurchasePremiumActivity.this);
        loading_pr.setMessage("Loading...");
        loading_pr.show();
        Thread th = new Thread(() -> {
            try {
                String resp = ContentLoader.makeGetRequest(
                        URLFactory.getAccountSyncApiUrl(),
                        PurchasePremiumActivity.this);

                Gson gson = new Gson();
                // Gson returns null for an empty body, so the next line then throws and the error
                // path runs.
                PremiumInfoDataModel responseObj = gson.fromJson(resp,
                        PremiumInfoDataModel.class);

                PremiumInfo obj = responseObj.getPremiumInfo();
                if (obj != null) {
                    AppCommon.setStartDateForPremium(
                            PurchasePremiumActivity.this, obj.getStart());
                    AppCommon.setEndDateForPremium(
                            PurchasePremiumActivity.this, obj.getEnd());
                    AppCommon.setPaymentPending(getApplicationContext(), false);
                }

                runOnUiThread(() -> handleOnUiThread(new CommonModelForEventBus(1, responseObj)));
            } catch (Exception e) {
                restore_btn_clicked = false;
                runOnUiThread(() -> handleOnUiThread(new CommonModelForEventBus(2, null)));
                e.printStackTrace();
            }
        });
        th.start();
    }

    /**
     * Gives MyViewPagerAdapter access to layouts; it returns null until initPagerLayout has run.
     */
    private int[] getLayouts() {
        return layouts;
    }

    /**
     * View pager adapter
     */
    class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(getLayouts()[position], container, false);
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return getLayouts().length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    /**
     * Only scrolling updates the dots; pos is the index of the leftmost visible page, so the dot
     * switches once the next page is fully settled.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int pos, float arg1, int arg2) {
            addBottomDots(pos);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Expects layoutDots to hold at least two TextView children with GradientDrawable backgrounds,
     * and both colour arrays to have an entry at position. Example with position 1: dots 0 and 1
     * get colorsInactive[1], then dot 1 gets colorsActive[1].
     */
    public void addBottomDots(int position) {
        LinearLayout dotsLayout = findViewById(R.id.layoutDots);
        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        for (int i = 0; i < 2; i++) {
            ((GradientDrawable) ((TextView) dotsLayout.getChildAt(i)).getBackground()).setColor(colorsInactive[position]);
        }
        // set current dot active
        if (dotsLayout.getChildCount() > 0) {
            ((GradientDrawable) ((TextView) dotsLayout.getChildAt(position)).getBackground()).setColor(colorsActive[position]);
        }
    }

    /**
     * super finishes the activity first. Home is then opened when this was the task root (the &&
     * binds before ||) or when the screen came from a premium notification.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isFinishing() && isTaskRoot() || isNotification) {
            finish();
            Intent in = new Intent(PurchasePremiumActivity.this, HomeActivity.class);
            startActivity(in);
        }
    }

    /**
     * Shows the purchase layout and hides the active one; it must run after onCreate has looked up
     * both layouts.
     */
    public void setPremiumStatusInactive() {
        active_lay.setVisibility(View.GONE);
        premium_inactive_layout.setVisibility(View.VISIBLE);
    }

    /**
     * layouts must be assigned before addBottomDots and before the adapter is attached, because
     * both read it.
     */
    public void initPagerLayout() {
        layouts = new int[]{R.layout.premium_feature_slide1,
                R.layout.premium_feature_slide2};
        addBottomDots(0);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new MyViewPagerAdapter());
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Called from onCreate and again after a sync that returns premium_info. The active view needs
     * both a non-empty stored email and premium status; any other case builds the purchase UI.
     */
    public void loadView() {
        try {
            DatabaseDoor db = DatabaseDoor.getInstance(this);
            String email = db.getEmail();

            if (!email.equals("") && AppCommon.isPremiumUser(PurchasePremiumActivity.this)) {
                setPremiumStatusActive();
            } else {
                setPaymentConditionsText();
                fetchLatestPriceFromRemoteConfig();
                initPagerLayout();
                setPremiumStatusInactive();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller's price is what gets charged, while the plan's own price is sent as the original
     * price. If the validity does not parse, the previous lastPaymentValidity stays. With an empty
     * email the login dialog is shown instead.
     */
    public void choosePaymentOption(PremiumRemoteConfigData pmrc, String price) {
        try {
            lastPaymentValidity = Integer.parseInt(pmrc.getValidity());
        } catch (Exception e) {
            // ignored
        }
        try {
            DatabaseDoor db = DatabaseDoor.getInstance(this);
            String email = db.getEmail();
            if (!email.equals("")) {
                PaymentModel pm = new PaymentModel();
                pm.setProduct_hash("hash");
                pm.setProduct_id(PREMIUM_PRODUCT_ID);
                pm.setProduct_price(price);
                pm.setOriginal_price(pmrc.getPrice());
                pm.setProduct_name(PREMIUM_PRODUCT_ID);
                pm.setValidity(pmrc.getValidity());
                pm.setDiscount(pmrc.getDiscount());
                pm.setTelephone(AppCommon.getPhoneNumber(this));

                Intent mIntent;
                // A remote config gateway type of 1 selects PayU; any other value falls back to
                // Razorpay.
                if (RemoteConfigManager.getPGType() == 1) {
                    mIntent = new Intent(this, PayUPaymentActivity.class);
                    pm.setMode("payu");
                } else {
                    mIntent = new Intent(this, RazorpayActivity.class);
                    pm.setMode("razorpay");
                }

                mIntent.putExtra("payment_model", pm);
                mIntent.putExtra("payment_mode", "Credit/Debit Cards");
                mIntent.putExtra("phone", AppCommon.getPhoneNumber(this));
                PurchasePremiumActivity.this.startActivityForResult(mIntent, PAYMENT_RESULT);
                AnalyticsManager.sendAnalyticsEvent(PurchasePremiumActivity.this, EventConstants.PremiumValiditySelection, pmrc.getValidity());
                // This runs after the payment activity has started; a price that is not numeric
                // throws here and is only printed.
                EcommerceAnalytics.measureProductCheckout(PurchasePremiumActivity.this, Double.parseDouble(price));
            } else {
                showloginDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles two kinds of event: DIRECT_PAYMENT_READY starts a checkout, and sync results carry
     * error 1 or 2. The direct checkout also requires a non-premium, email-logged-in user with a
     * SKU set.
     */
    public void handleOnUiThread(CommonModelForEventBus event) {
        if (event.getEventCode() != null && event.getEventCode().equalsIgnoreCase(DIRECT_PAYMENT_READY) && !AppCommon.isPremiumUser(PurchasePremiumActivity.this) && AppCommon.isLoginFromEmail(PurchasePremiumActivity.this) && directProductSku != null) {
            if (pmrc != null) {
                Integer price = Integer.parseInt(pmrc.getPrice());
                Integer.parseInt(pmrc.getValidity());
                Integer discount = Integer.parseInt(pmrc.getDiscount());
                // Integer maths rounds the discount down. Example: a price of 599 with a discount
                // of 20 gives 599*20 = 11980, /100 = 119, so the user pays 480. Non-numeric remote
                // config values throw NumberFormatException here.
                Integer product_price = (price) - (price * discount) / 100;
                String product_price_str = "" + product_price;

                PaymentModel pm = new PaymentModel();
                pm.setProduct_hash("hash");
                pm.setProduct_id(PREMIUM_PRODUCT_ID);
                pm.setProduct_price(product_price_str);
                pm.setOriginal_price(pmrc.getPrice());
                pm.setProduct_name(PREMIUM_PRODUCT_ID);
                pm.setValidity(pmrc.getValidity());
                pm.setDiscount(pmrc.getDiscount());
                pm.setTelephone(AppCommon.getPhoneNumber(this));

                Intent mIntent;
                if (RemoteConfigManager.getPGType() == 1) {
                    mIntent = new Intent(this, PayUPaymentActivity.class);
                    pm.setMode("payu");
                } else {
                    mIntent = new Intent(this, RazorpayActivity.class);
                    pm.setMode("razorpay");
                }

                mIntent.putExtra("payment_model", pm);
                mIntent.putExtra("payment_mode", "Credit/Debit Cards");
                mIntent.putExtra("phone", AppCommon.getPhoneNumber(this));
                // Only the direct path forwards a coupon; choosePaymentOption never adds one.
                if (couponCode != null && !couponCode.isEmpty()) {
                    mIntent.putExtra(IntentConstants.COUPON_CODE, couponCode);
                }
                PurchasePremiumActivity.this.startActivityForResult(mIntent, PAYMENT_RESULT);
                AnalyticsManager.sendAnalyticsEvent(PurchasePremiumActivity.this, "DirectPremiumTileclick", pmrc.getValidity());
            }
        }

        // Shared with both sync outcomes, so the loading dialog opened by syncPremiumFromServer
        // always closes here.
        if (loading_pr != null && loading_pr.isShowing()) {
            loading_pr.dismiss();
        }
        // Code 1 reloads the screen only when premium_info came back, so loadView can switch to
        // the active layout.
        if (event.error == 1) {

            if (event.premiumInfoDataModel != null
                    && event.premiumInfoDataModel.getPremiumInfo() != null) {
                loadView();
            }
            // Leaves restore_btn_clicked true only when a model arrived during a restore;
            // otherwise it clears the flag.
            if (event.premiumInfoDataModel == null
                    || !restore_btn_clicked) {
                restore_btn_clicked = false;
            }
        } else if (event.error == 2) {
            Toast.makeText(PurchasePremiumActivity.this,
                    "Error : Please try again", Toast.LENGTH_SHORT).show();
        }
    }
}
