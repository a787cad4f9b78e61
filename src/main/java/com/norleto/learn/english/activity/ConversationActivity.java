/*
 * Runs the conversation-practice flow as fragments swapped into one container and manages an
 * interstitial ad around leaving the screen. OnScreenContinue, the OnFragmentScreenSwitch
 * callback, parses its extra string and builds the start, practice or stop fragment. It keeps that
 * fragment in lastFrag so speech results and the quit action can reach a
 * ConversationPracticeFragment. onStart loads an ad for non-premium users when ads are enabled.
 * showInterAds and the pause dialog's quit button show it, and the ad callbacks then finish the
 * activity unless adsCode is 5. Back always opens the pause dialog instead of leaving directly.
 */
package com.norleto.learn.english.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.fragments.ConversationPracticeFragment;
import com.norleto.learn.english.fragments.ConversationPracticeStartFragment;
import com.norleto.learn.english.fragments.ConversationPracticeStopFragment;
import com.norleto.learn.english.integrators.AdsCommon;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.RemoteConfigManager;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.ScreenType;

import java.util.List;

public class ConversationActivity extends AppCompatActivity implements OnFragmentScreenSwitch {

	/**
	 * Holds at most one loaded ad. It is set to null when loading fails and when the ad is shown,
	 * so each load is shown at most once.
	 */
	private InterstitialAd mInterstitialAd;

	/**
	 * onActivityResult and the quit button act on this only when it is a
	 * ConversationPracticeFragment.
	 */
	private Fragment lastFrag = null;
	/**
	 * Set by showInterAds just before showing and reset to 0 by the quit button. With 5, the
	 * activity stays open after the ad and a failed show starts a new load. Any other value
	 * finishes the activity.
	 */
	private int adsCode;

	@Override
	public void OnScreenContinue(ScreenType type, String extra) {
		switch (type) {
			case CONVERSATION_PRACTICE:

				// The extra has the form "number-text". For example, "3-abc" gives 3 and "abc",
				// while "3-a-b" keeps only "a". A missing dash leaves split[1] out of range, and a
				// non-numeric prefix throws NumberFormatException.
				String[] split = extra.split("-");
				lastFrag = ConversationPracticeFragment.newInstance( Integer.parseInt(split[0]),split[1]);
				changeFragment(lastFrag);
				break;
			case CONVERSATION_PRACTICE_START:
				split = extra.split("-");
				AnalyticsManager.sendAnalyticsEvent(this, "ConversationPractice ItemClick", "start");
				lastFrag = ConversationPracticeStartFragment.newInstance(Integer.parseInt(split[0]),split[1]);
				changeFragment(lastFrag);
				break;
			case CONVERSATION_PRACTICE_STOP:
				AnalyticsManager.sendAnalyticsEvent(this, "ConversationPractice ItemClick", "stop");
				// The stop screen takes the whole extra as one integer, with no dash to split.
				lastFrag = ConversationPracticeStopFragment.newInstance( Integer.parseInt(extra));
				changeFragment(lastFrag);
				break;
			default:
				break;
		}

	}

	public void changeFragment(Fragment fragment) {
		// The fragment's simple class name serves as its tag. replace removes whatever fragment
		// was in content_conversation.
		String fragmentTag = fragment.getClass().getSimpleName();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_conversation, fragment, fragmentTag)
				.commit();

	}


	/**
	 * Each call starts a new asynchronous load. The field is filled only when onAdLoaded runs, so
	 * a show request before then is skipped.
	 */
	public void intializeAds() {
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this,
				AdsCommon.getInterstitialIdLegacy(this),
				adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						// Handle the error

						mInterstitialAd = null;
					}

					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

						mInterstitialAd = interstitialAd;
						if (mInterstitialAd != null) {
							mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
								@Override
								public void onAdDismissedFullScreenContent() {
									// Called when fullscreen content is dismissed.


									if (adsCode != 5) {
										finish();
									}

								}

								@Override
								public void onAdShowedFullScreenContent() {
									// Called when fullscreen content is shown.
									// Make sure to set your reference to null so you don't
									// show it a second time.
									mInterstitialAd = null;
									// Records the display time through AppCommon right after the
									// ad appears.
									AppCommon.updateLastAdsDisplayTime(getApplicationContext());
								}

								// As on dismissal, the activity finishes unless adsCode is 5; otherwise a fresh load starts.
								@Override
								public void onAdFailedToShowFullScreenContent(AdError adError) {
									// Called when fullscreen content failed to show; load a new ad.

									if (adsCode != 5) {
										finish();
									} else {
										intializeAds();
									}


								}
							});
						}
					}
				});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Speech recognition result
		if (requestCode == 9000) {
			// For request code 9000, a RESULT_OK result passes the recognized list to the
			// fragment. Any other result code passes null.
			if (resultCode == RESULT_OK) {
				List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				String spokenText = results.get(0);

				if (lastFrag != null && (lastFrag instanceof ConversationPracticeFragment)) {
					((ConversationPracticeFragment) lastFrag).handleVoiceResults(results);
				}
			} else {
				if (lastFrag != null && (lastFrag instanceof ConversationPracticeFragment)) {
					((ConversationPracticeFragment) lastFrag).handleVoiceResults(null);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The fullscreen flags are set on the window before the content view is inflated.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_conversation);

		// screenId must be in the extras, in the "number-text" form that the start case parses.
		// The start fragment is the first screen shown.
		String screenId = getIntent().getExtras().getString("screenId");

		OnScreenContinue(ScreenType.CONVERSATION_PRACTICE_START, screenId);

		AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.ConversationPageView, "conversation activity");
	}

	protected void onResume() {
		super.onResume();
		AnalyticsManager.AddTrackEvent(this, "ConversationScreen", getClass().getSimpleName());
	}

	@Override
	protected void onStart() {
		super.onStart();

		// onStart runs on every return to the foreground, so each one starts a fresh ad load for
		// eligible users.
		if (!AppCommon.isPremiumUser(this)) {
			if (RemoteConfigManager.isAdsEnabled()) {

				intializeAds();
			}

		}
	}

	@Override
	public void showInterAds(int adsCode) {

		if (!AppCommon.isPremiumUser(this) && AppCommon.canShowDisplayAds(this)) {
			// If no ad has loaded yet, nothing is shown and adsCode stays unchanged.
			if (mInterstitialAd != null) {
				this.adsCode = adsCode;
				mInterstitialAd.show(this);
			}
		}
	}


	public void showPauseAlertForGame() {

		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_pause_layout);

		ImageView imageView = dialog.findViewById(R.id.image_close);
		Button playButton = dialog.findViewById(R.id.btn_play);

		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		Button playAgain = dialog.findViewById(R.id.btn_restart);

		// Reuses the pause layout: relabels the play button and hides the restart button.
		playButton.setText("अभ्यास करें");
		playAgain.setVisibility(View.GONE);
		playAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		Button quitButton = dialog.findViewById(R.id.btn_stop);
		quitButton.setText("समाप्त करे");
		quitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.cancel();

				// Resetting to 0 makes dismissing the ad shown below finish the activity.
				adsCode = 0;
				// The practice fragment stores its data before any exit path runs.
				if (lastFrag != null && (lastFrag instanceof ConversationPracticeFragment)) {
					((ConversationPracticeFragment) lastFrag).doStoreGameDataInDatabaseUpdateOnServer();
				}
				// Every branch that does not show the ad finishes at once. When the ad is shown,
				// its dismiss or failure callback does the finishing.
				if (!AppCommon.isPremiumUser(ConversationActivity.this)) {
					if (AppCommon.canShowDisplayAds(getApplicationContext())) {
						if (mInterstitialAd != null) {
							mInterstitialAd.show(ConversationActivity.this);
						} else {
							finish();
						}
					} else {
						finish();
					}

				} else {
					finish();
				}


			}
		});

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();

	}

	/**
	 * super is not called, so Back never closes the activity directly.
	 */
	public void onBackPressed() {
		showPauseAlertForGame();

	}

}
