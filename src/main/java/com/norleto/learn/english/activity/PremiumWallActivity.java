/*
 * Shows the paywall to free users and offers three ways forward: buying premium, starting a trial,
 * or restoring a premium account from the server. Background threads load a random promo message
 * and call the account sync API, then post string-coded events on EventBus. onEventMainThread
 * receives these events on the main thread and updates views or navigates. The activity registers
 * with EventBus in onCreate, registers again in onResume when needed, and unregisters in onPause.
 * A trial either starts directly or is paid for with coins, and earnCoinPending lets onResume
 * finish a coin trial after the user comes back from earning coins.
 */
package com.norleto.learn.english.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.RemoteConfigManager;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.Network;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.model.CommonModelForEventBus;
import com.norleto.learn.english.model.Paywall.PaywallPromoMessage;
import com.norleto.learn.english.model.PremiumInfo;
import com.norleto.learn.english.model.PremiumInfoDataModel;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.LessonScoreHistory;
import com.norleto.learn.english.vo.pojo.ScreenType;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PremiumWallActivity extends AppCompatActivity  {

    Map<Integer, Integer> positionColors = new HashMap<Integer, Integer>();
    /**
     * Written by the LoadData worker thread and read on the main thread when the promo event
     * arrives; it stays null until a message has loaded.
     */
    PaywallPromoMessage paywallPromoMessage = null;
	TextView promoMessageTV = null;
	ImageView promoImage = null;
    /**
     * Set when the user leaves to earn coins; onResume checks it to unlock the trial automatically
     * once the balance is enough.
     */
    private Boolean earnCoinPending = false;

	/**
	 * Event codes shared between the worker threads and onEventMainThread, where they are matched
	 * case-insensitively.
	 */
	private static final String EC_PROMO_MESSAGE="UPDATE_PROMO_MESSAGE";
	private static final String EC_RESTORE_SUCCESS = "RESTORE_SUCCESS";
	private static final String EC_RESTORE_FAIL = "RESTORE_FAILED";


	/**
	 * Queries the database off the main thread, then posts EC_PROMO_MESSAGE so the view update
	 * happens on the main thread. Failures are ignored, which leaves the current promo text in
	 * place.
	 */
	private void LoadData(){
		 new Thread(new Runnable() {
			 public void run() {
				 try {
					 DatabaseDoor dd = DatabaseDoor.getInstance(getApplicationContext());
					 paywallPromoMessage = dd.getRandomPaywallPromoMessage(2);
					 EventBus.getDefault().post(new CommonModelForEventBus(EC_PROMO_MESSAGE));
				 }catch (Exception e){

				 }
			 }
		 }).start();
	 }

	 /**
	  * Starts the sync only when connectivity is reported. The Restoring toast appears right after
	  * the thread starts, and the result arrives later as a restore event.
	  */
	 private void restoreAccount(){
	     Network networkObj = new Network(getApplicationContext());
         if (networkObj.getConnectivityStatus()) {
             try {
                 syncPremiumFromServer();
                 Toast.makeText(getBaseContext(), "Restoring ...", Toast.LENGTH_LONG).show();
             } catch (Exception e) {
             }
         } else {
             Toast.makeText(getBaseContext(), "Please check your internet conection", Toast.LENGTH_SHORT).show();
         }
     }

     /**
      * Shows a full-screen dialog with the coin balance and the trial cost, which is coins per
      * trial times trial days; at 5 per day over 3 days, the cost is 15. With fewer coins than
      * that, this code makes the earn button visible; otherwise it makes the unlock button
      * visible.
      */
     private void showCoinDialog(){
        try {
            DatabaseDoor db = DatabaseDoor.getInstance(getApplicationContext());
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            int coinRequired = RemoteConfigManager.getCoinPerTrial()*RemoteConfigManager.getTrialDays();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_coin_trial);
            TextView titleTv = dialog.findViewById(R.id.tv_title);
            titleTv.setText("Coin Balance: "+db.getTotalCoin());
            TextView descTv = dialog.findViewById(R.id.tv_description);
            // Only the wording changes: more than one day uses the plural form, and anything else
            // reads 1 day.
            if(RemoteConfigManager.getTrialDays() > 1) {
                descTv.setText(coinRequired + " coins needed for " + RemoteConfigManager.getTrialDays() + " days trial");
            }else{
                descTv.setText(coinRequired + " coins needed for 1 day trial");
            }
            Button btn_close = dialog.findViewById(R.id.btnClose);
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            if(db.getTotalCoin() < coinRequired){
                Button btnEarn = dialog.findViewById(R.id.earn_btn);
                btnEarn.setVisibility(View.VISIBLE);
                btnEarn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opening the coin screen and setting earnCoinPending lets onResume unlock
                        // the trial once the user returns with enough coins.
                        final Intent intent = MainActivity.newIntent(getBaseContext(), ScreenType.COIN_DETAIL, "");
                        startActivity(intent);
                        dialog.cancel();
                        AnalyticsManager.sendAnalyticsEvent(getApplicationContext(),EventConstants.TakeTrialEarnCoin, "click");
                        earnCoinPending = true;
                    }
                });
            }else{
                Button btnUnlock = (Button) dialog.findViewById(R.id.unlock_btn);
                btnUnlock.setVisibility(View.VISIBLE);
                btnUnlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // unlockTrial checks the balance again before spending any coins.
                        unlockTrial();
                        dialog.cancel();
                    }
                });

            }
            dialog.show();
        }catch (Exception e){
        }
     }

	 /**
	  * Runs the account sync request on a new thread and parses the response into
	  * PremiumInfoDataModel. When premium info is present, it stores the premium start and end
	  * dates and posts success; when premium info is null, it posts failure. An exception,
	  * including a failed request or parse, posts no event at all.
	  */
	 private void syncPremiumFromServer(){
		new Thread(()->{
			try {
				String jsonData = ContentLoader.makeGetRequest(URLFactory.getAccountSyncApiUrl(), getApplicationContext());
				Gson gson = new Gson();
				PremiumInfo pi = gson.fromJson(jsonData,PremiumInfoDataModel.class).getPremiumInfo();
				if(pi != null){
					AppCommon.setStartDateForPremium(getApplicationContext(),pi.getStart()); //Setting start date for premium user
					AppCommon.setEndDateForPremium(getApplicationContext(),pi.getEnd()); //Setting End date for premium user
					EventBus.getDefault().post(new CommonModelForEventBus(EC_RESTORE_SUCCESS));
				}else{
					EventBus.getDefault().post(new CommonModelForEventBus(EC_RESTORE_FAIL));
				}
			}catch (Exception e){}
		}).start();
	 }

	 /**
	  * Records the trial start time first, for every trial type; then, for type 2 trials, deducts
	  * the coin cost and logs it. For example, with 20 coins and a cost of 15, the stored total
	  * becomes 5, and the history row records -15 with a running total of 5. The history row is
	  * inserted locally before it is sent through CommonModel. The start message and navigation
	  * afterwards run whether or not any coins were spent.
	  */
	 private void unlockTrial(){
		 DatabaseDoor db = null;
		 AppCommon.setTrialStartTime(getApplicationContext()); //setting trial start time
         try {
             db = DatabaseDoor.getInstance(getApplicationContext());
             if(RemoteConfigManager.getTrialType() == 2){
                 int totalCoins = db.getTotalCoin();
                 int coinPerToken = RemoteConfigManager.getCoinPerTrial();
                 int trialDays = RemoteConfigManager.getTrialDays();
                 int trialCoins = coinPerToken*trialDays;
                 if(totalCoins >= trialCoins){
                     totalCoins = totalCoins - trialCoins;
                     db.setTotalServerCoin(totalCoins);
                     LessonScoreHistory scoreHistory = new LessonScoreHistory();
                     scoreHistory.setCoinSpendOrEarned(trialCoins*-1);
                     scoreHistory.setLessonId("");
                     scoreHistory.setSource("Trial Unlock");
                     int userCoins = totalCoins;
                     scoreHistory.setTotalCoins(userCoins);
                     // The completion time is stored as epoch milliseconds in string form.
                     scoreHistory.setCompletedOn(""+(new Date()).getTime());
                     db.insertLessonScoreHistory(scoreHistory,true);//inserting coin details in local db
                     LessonScoreDetails sdObj = new LessonScoreDetails();
                     CommonModel cmObj = new CommonModel();
                     cmObj.sendCoinDetailApi(sdObj,scoreHistory,getApplicationContext());
                     AnalyticsManager.sendAnalyticsEvent(getApplicationContext(),EventConstants.TrialUser,"PremiumWallScreen");
                 }else{
                     DebugHandler.DisplayMessage(getBaseContext(),"Insufficient coins to start trial");
                 }
             }

         }catch (Exception e){}
        boolean engagementCheck = false;
		 // Only the message wording differs; the day count is shown either way.
		 if(RemoteConfigManager.getTrialDays() > 1) {
             DebugHandler.DisplayMessage(this, RemoteConfigManager.getTrialDays() + " days trial started...");
         }else{
             DebugHandler.DisplayMessage(this, RemoteConfigManager.getTrialDays() + " day trial started...");
         }
		// When no engagement item exists, an analytics event records that, and the flow falls
		// through to home.
		if(db.getNextEngagementItem() == null){
		    engagementCheck = false;
            AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.NoEngagementItem, "PremiumWallScreen");
        }else{
		    engagementCheck = true;
        }
		 // The engagement screen needs both the remote flag and a pending item; otherwise home
		 // opens with a fade transition. This screen finishes in both cases.
		 if (RemoteConfigManager.showRecommendActivity() && engagementCheck) {
			 Intent rate_intent = new Intent(getApplicationContext(), EngagementActivity.class);
			 startActivity(rate_intent);
		 } else {
			 startActivity(new Intent(getApplicationContext(), HomeActivity.class));
			 overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		 }
		 finish();
    }

	/**
	 * Default back handling followed by finishAffinity, which also closes the activities below
	 * this one in the task that share its affinity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try {
			finishAffinity();
		}
		catch (Exception e){}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.payment_wall);
			promoMessageTV = (TextView) findViewById(R.id.promo_message_tv);
			promoImage = (ImageView) findViewById(R.id.promo_image);
			// Static promo text that stays on screen until the promo event from LoadData replaces
			// it with a database message.
			String promoMessage = "UNLIMITED Account नहीं होने से आप <b>35</b> से ज्यादा वीडियो कोर्स ज्वाइन नहीं कर पा रहे हो। हर कोर्स आपको कुछ नया सिखाता है इसलिए सारे कोर्स पुरे करो। ";
			promoMessageTV.setText(Html.fromHtml(promoMessage));
			TextView trialLinkTv =  (TextView)findViewById(R.id.trial_link_tv);
			trialLinkTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
			trialLinkTv .setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Type 2 trials go through the coin dialog; any other trial type starts
                    // immediately.
                    if (RemoteConfigManager.getTrialType() ==2){
                        showCoinDialog();
                    }else{
                        unlockTrial();
                    }
                    AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.TakeTrialInterest, "click");
                }
            });
			TextView messageTV = (TextView) findViewById(R.id.txtMessage);
			messageTV.setText(Html.fromHtml("नमस्ते "+AppCommon.getUserName(getApplicationContext())+", <br/>   आप अभी Example Learning के FREE Account का प्रयोग कर रहे हो।  "));
			Button upgradeButton = (Button) findViewById(R.id.upgrade_btn);
			upgradeButton.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
					// No coupon or SKU extras are attached here, unlike on the offer screen.
					Intent i = new Intent(getApplicationContext(), PurchasePremiumActivity.class);
            		startActivity(i);
					AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.PayWallUpgrade, "click");
        		}
    		});

			TextView restoreBtn = (TextView)findViewById(R.id.restore_btn);
			restoreBtn.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
			restoreBtn.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
					restoreAccount();
        		}
    		});

			// Registration comes before LoadData so that the promo event posted by its thread
			// reaches this subscriber.
			EventBus.getDefault().register(this);
    			LoadData();
		}catch (Exception ex){
			DebugHandler.ReportException(this, ex);
		}
    }

    /**
     * Runs on the main thread whatever thread posted the event, so views can be changed directly.
     * A restore success opens home and finishes this screen. A promo update sets the message text
     * and shows the image only when the message is not text-only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonModelForEventBus eventBus) {
            if(eventBus != null && eventBus.getEventCode() != null) {
                if(eventBus.getEventCode().equalsIgnoreCase(EC_RESTORE_SUCCESS)){
					DebugHandler.DisplayMessage(getBaseContext(), "Restore Successful..");
					startActivity(new Intent(getApplicationContext(), HomeActivity.class));
					finish();
				}
				if(eventBus.getEventCode().equalsIgnoreCase(EC_RESTORE_FAIL)){
					DebugHandler.DisplayMessage(getBaseContext(),"Restore failed. Please check with Example Learning Team");
				}
                if(eventBus.getEventCode().equalsIgnoreCase(EC_PROMO_MESSAGE)){
                    if(paywallPromoMessage != null) {
                        promoMessageTV.setText(Html.fromHtml(paywallPromoMessage.getMessage()));
						if(!paywallPromoMessage.getTextOnly()) {
							// The stored image id is converted to an Integer and used directly as
							// a drawable resource id.
							Integer imgId = Integer.valueOf(paywallPromoMessage.getImageResId());
							promoImage.setImageResource(imgId);
							promoImage.setVisibility(View.VISIBLE);
						}else{
							promoImage.setVisibility(View.GONE);
						}
                    }
                }
            }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // While the activity is unregistered, events posted by worker threads are not delivered to
        // it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
		try {
			// The guard is needed because onCreate has already registered, and EventBus throws if
			// the same subscriber registers twice.
			if (!EventBus.getDefault().isRegistered(this)) {
        			EventBus.getDefault().register(this);
    			}
			// A user already marked premium, for instance after a successful restore, is sent home
			// instead of seeing the paywall again.
			if (AppCommon.isPremiumUser(getApplicationContext())) {
        			startActivity(new Intent(getApplicationContext(), HomeActivity.class));
				finish();
    			} else {
				// Otherwise the promo is reloaded on each resume, and a pending coin trial unlocks
				// only once the balance covers coins per trial times trial days; while coins are
				// short, the flag stays set.
				LoadData();
                if(earnCoinPending){
                    DatabaseDoor db = DatabaseDoor.getInstance(getApplicationContext());
                    int coinRequired = RemoteConfigManager.getCoinPerTrial() * RemoteConfigManager.getTrialDays();
                    if(db.getTotalCoin() >= coinRequired){
                        unlockTrial();
                        earnCoinPending = false;
                    }
                }
			}
		} catch (Exception ex) {

		}
        // The tracking event is sent on every resume, including when the activity redirects home
        // or an exception was swallowed above.
        AnalyticsManager.AddTrackEvent(this, "PaymentWallActivity", this.getClass().getSimpleName());

    }
}
