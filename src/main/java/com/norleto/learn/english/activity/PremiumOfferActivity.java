/*
 * Builds a discount offer screen that picks one coupon, header text and banner, then sends the
 * user either to the purchase screen carrying that coupon or on past the offer. onCreate chooses
 * the offer in a fixed priority: a remotely configured tile offer first, then an expired-account
 * renewal offer, then a pending-payment offer, and otherwise the built-in 10% code. The chosen
 * code is captured once and shared by the banner tap and the upgrade button, so both start the
 * purchase screen with the same coupon and product SKU. Skipping leads to the engagement screen or
 * to home.
 */
package com.norleto.learn.english.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.RemoteConfigManager;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.singleton.IntentConstants;
import com.norleto.learn.english.integrators.utils.DebugHandler;

public class PremiumOfferActivity extends AppCompatActivity {
    TextView promoMessageTV = null;
    ImageView promoImage = null;

    /**
     * Runs the default back handling, then calls finishAffinity, which finishes this activity
     * together with the activities below it in the same task that share its affinity. Going back
     * therefore does not return to an earlier screen of that task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            finishAffinity();
        }catch (Exception ex){}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is reported through DebugHandler and leaves the screen partly
        // populated. This includes a remote offer that lacks one of the keys read below, since get
        // returns null for an absent key.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.payment_offer);
            promoMessageTV = (TextView) findViewById(R.id.promo_message_tv);
            promoImage = (ImageView) findViewById(R.id.promo_image);
            JsonObject offerData = null;
            // These defaults apply when no branch below changes them: code NE10 worth 10, shown
            // with the local banner drawable.
            String couponCode = "NE10";
            String cpValue = "10";
            String offerHeaderMsg = "Get 10% Discount";
            String offerImgUrl = "";
            Boolean offerImgLocal = true;
            // Local banner shown when no remote offer image is used
            int offerImgRes = R.drawable.payment_confirm_app;
            // Branches are checked in order, so a tile offer overrides both account checks, and a
            // user who is both expired and pending payment gets the renewal offer. If the tile
            // offer is enabled but its data is null, the defaults stay and neither account check
            // runs.
            if(RemoteConfigManager.showTileOffer()){
                offerData = RemoteConfigManager.getTileOfferData();
                if(offerData != null){
                    couponCode = offerData.get("code").getAsString();
                    offerHeaderMsg =  offerData.get("message").getAsString();
                    cpValue = offerData.get("code_value").getAsString();
                    // Only this branch switches to a remote banner URL; every other path shows a
                    // drawable resource.
                    offerImgLocal = false;
                    offerImgUrl = RemoteConfigManager.getOfferBanner();
                }
            }else if(AppCommon.isExpiredUser(this)){
                couponCode = "RENEW50";
                cpValue = "50";
                offerHeaderMsg = "अनलिमिटेड एकाउंट को फिर से शुरू करें और <b>50%</b> बचत पाए";
                offerImgLocal = true;
                offerImgRes = R.drawable.renew_offer_app;
            }else if(AppCommon.isPaymentPending(this)){
                couponCode = "CONFIRM25";
                cpValue = "25";
                offerHeaderMsg = "आपका पेमेंट बकाया है, अभी पेमेंट करने पर <b>25%</b> डिस्काउंट का ऑफर ";
                offerImgLocal = true;
            }
            TextView offerHeaderTV = (TextView) findViewById(R.id.promo_header_tv);
            offerHeaderTV.setText(Html.fromHtml(offerHeaderMsg));
            // The value and code are inserted into HTML markup, so for a pending payment the
            // message shows 25 as the percentage and CONFIRM25 in bold.
            promoMessageTV.setText(Html.fromHtml("<b>डिस्काउंट ऑफर :</b> "+cpValue+"% बचत के लिए कूपन कोड <b>"+couponCode+"</b> लगायें"));
            ImageView offerImageIV = (ImageView) findViewById(R.id.offer_banner);
            if(!offerImgLocal) {
                RequestOptions requestOptions = new RequestOptions();
                // Crops the remote banner to fill the view, then rounds its corners with a radius
                // of 16 pixels; the transforms run in that order.
                requestOptions = requestOptions.transforms(new CenterCrop(), new RoundedCorners(16));
                Glide.with(getApplicationContext()).load(offerImgUrl).apply(requestOptions).into(offerImageIV);
            }else{
                offerImageIV.setImageResource(offerImgRes);
            }
            // The coupon is copied into a final local so the listeners below can capture whichever
            // code was chosen above.
            final String finalCode = couponCode;
            offerImageIV.setOnClickListener( (view) -> {
                Intent i = new Intent(PremiumOfferActivity.this, PurchasePremiumActivity.class);
                i.putExtra(IntentConstants.COUPON_CODE, finalCode);
                // SKU "6" is sent with every coupon, whichever offer branch was taken.
                i.putExtra(IntentConstants.PRODUCT_SKU,"6");
                startActivity(i);
                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.PayWallUpgrade, "click");
            });
            TextView skipTvClick = (TextView) findViewById(R.id.skip_tv);
            skipTvClick.setText(Html.fromHtml(getResources().getString(R.string.skip_unlimited)));
            skipTvClick.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            // Skipping opens the engagement screen only when the remote flag allows it and the
            // database returns a next engagement item; otherwise it opens home. Either way this
            // screen finishes, and the analytics event is sent after the navigation starts.
            skipTvClick.setOnClickListener((View view) -> {
                    boolean loadEngagement = false;
                    if (DatabaseDoor.getInstance(PremiumOfferActivity.this).getNextEngagementItem() != null) loadEngagement = true;
                    if (RemoteConfigManager.showRecommendActivity() && loadEngagement) {
                        Intent rate_intent = new Intent(getApplicationContext(), EngagementActivity.class);
                        startActivity(rate_intent);
                        finish();
                    } else {
                        Intent home_intent = new Intent(PremiumOfferActivity.this, HomeActivity.class);
                        startActivity(home_intent);
                        finish();
                    }
                    AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.TakeTrialInterest, "click");
            });
            TextView messageTV = (TextView) findViewById(R.id.txtMessage);
            messageTV.setText(Html.fromHtml("नमस्ते " + AppCommon.getUserName(getApplicationContext()) + ", <br/>   आप अभी Example Learning के FREE Account का प्रयोग कर रहे हो।  "));
            Button upgradeButton = (Button) findViewById(R.id.upgrade_btn);
            // Uses the same navigation, extras and analytics as the banner tap, so either control
            // starts the purchase with the chosen coupon.
            upgradeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent i = new Intent(PremiumOfferActivity.this, PurchasePremiumActivity.class);
                    i.putExtra(IntentConstants.COUPON_CODE, finalCode);
                    i.putExtra(IntentConstants.PRODUCT_SKU,"6");
                    startActivity(i);
                    AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.PayWallUpgrade, "click");
                }
            });

        }catch (Exception ex){
            DebugHandler.ReportException(this, ex);
        }

    }
}
