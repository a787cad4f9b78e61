/*
 * Shows how many rewarded WhatsApp shares are left and sends the app's share text and link to
 * WhatsApp when the share button is tapped. onCreateView fills the info text through showInfo. A
 * share counts once startActivity returns without ActivityNotFoundException, whether or not the
 * user then completes it in WhatsApp. shareOnWhatsApp then raises the stored share count in
 * ApplicationSession, starts rewardCoin on a background thread and refreshes the info text. That
 * stored count is the state that showInfo and shareOnWhatsApp both read.
 */
package com.norleto.learn.english.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.LessonScoreHistory;

import java.util.Date;

/**
 * Shares the app by WhatsApp. Each share earns COINS_PER_SHARE coins, for at most MAX_SHARES
 * shares; the count of rewarded shares is kept as ApplicationSession's maxShare.
 */
public class WhatsAppShareAndEarnFragment extends Fragment {
    private static final int COINS_PER_SHARE = 10;
    private static final int MAX_SHARES = 5;
    private TextView infoTx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whatsapp_share_earn, container, false);
        // infoTx has to be assigned before showInfo runs, because showInfo writes into it.
        infoTx = (TextView) view.findViewById(R.id.tv_share_info);
        showInfo();
        view.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        view.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnWhatsApp();
            }
        });
        return view;
    }

    private void showInfo() {
        // left is MAX_SHARES minus the shares already rewarded. For example, 2 rewarded gives 5 -
        // 2 = 3, so the text names 10 coins and 3 shares. At 5 or more, left is 0 or below and the
        // done text is shown.
        int left = MAX_SHARES - ApplicationSession.getMaxShareAndEarn(getActivity());
        infoTx.setText(left > 0
                ? getString(R.string.whatsapp_share_info, COINS_PER_SHARE, left)
                : getString(R.string.whatsapp_share_done));
    }

    private void shareOnWhatsApp() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // setPackage limits the intent to WhatsApp. When WhatsApp is missing, startActivity throws
        // ActivityNotFoundException, which the catch below handles.
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Namaste English App");
        sendIntent.putExtra(Intent.EXTRA_TEXT, Constants.ShareAppText + "\n" + Constants.ShareAppUrl);
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Utils.showToast(getActivity(), "WhatsApp is not installed.");
            // Returning here skips the analytics event and the reward, so a failed launch earns
            // nothing.
            return;
        }
        AnalyticsManager.sendAnalyticsEvent(getActivity(), "share_and_earn", "whatsapp");
        // The count is read again from ApplicationSession rather than cached. Once it reaches
        // MAX_SHARES, the share still goes out but no more coins are credited.
        int shares = ApplicationSession.getMaxShareAndEarn(getActivity());
        if (shares < MAX_SHARES) {
            // The new count is stored before the reward thread starts, so a quick second tap
            // already sees it.
            ApplicationSession.setMaxShareAndEarn(getActivity(), shares + 1);
            // The background thread gets the application context because it can still be running
            // after this fragment's activity has gone.
            rewardCoin(getActivity().getApplicationContext());
            Utils.showToast(getActivity(), COINS_PER_SHARE + " Coins awarded to you!!");
            showInfo();
        }
    }

    /**
     * Credits the coins and records them in the history, then sends them to the server.
     */
    private void rewardCoin(final Context context) {
        // The database and network work runs off the main thread. Any exception is only logged,
        // and the success toast has already been shown by then.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DatabaseDoor db = DatabaseDoor.getInstance(context);
                    db.setTotalCoin(COINS_PER_SHARE);
                    LessonScoreHistory history = new LessonScoreHistory();
                    history.setCoinSpendOrEarned(COINS_PER_SHARE);
                    // The lesson id is empty because this credit is not tied to any lesson.
                    history.setLessonId("");
                    history.setSource("WhatsApp Share");
                    // getTotalCoin is read after setTotalCoin, so the history row holds the total
                    // that follows this call.
                    history.setTotalCoins(db.getTotalCoin());
                    // The completion time is stored as epoch milliseconds turned into a string.
                    history.setCompletedOn("" + new Date().getTime());
                    db.insertLessonScoreHistory(history, true);
                    new CommonModel().sendCoinDetailApi(new LessonScoreDetails(), history, context);
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
            }
        }).start();
    }
}
