/*
 * Decides on each app launch whether to show a rate prompt, a share prompt or an update notice,
 * keeping its counters in the "apprater" preferences. app_launched increments the launch count and
 * sets the first-use timestamps. On every third launch it picks at most one dialog. The rate and
 * share dialogs write their new timestamps into the caller's editor, and app_launched commits that
 * editor once at the end. The update notice keeps its own timestamp, under the same key name, in
 * the separate "appupdate" file and commits it right away.
 */
package com.norleto.learn.english.integrators.marketing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;

import java.util.List;

public class AppRater {
    private final static String APP_TITLE = "Namsate English";
    private final static String APP_PNAME = "Namsate English";
    /**
     * Counted from the "date_firstlaunch" value, which showRateDialog resets, so this is in effect
     * days since the last rate prompt.
     */
    private final static int DAYS_UNTIL_PROMPT = 15;//Min number of days
    /**
     * Counted from "date_firstlaunch_share", which showShareDialog resets.
     */
    private final static int DAYS_UNTIL_PROMPT_SHARE = 7;//Min number of days
    private final static int LAUNCHES_UNTIL_PROMPT = 3;//Min number of launches
    private final static int UPDATE_UNTIL_PROMPT = 3;//Min number of launches before Update deialog box is promoted

    /**
     * Launch count and timestamps are staged in one editor and committed only at the end, after
     * any dialog has added its own timestamp. If anything throws first, nothing from this launch
     * is saved, not even the count.
     */
    public static void app_launched(Context mContext) {
        try {
            SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
            Editor editor = prefs.edit();

            // Increment launch counter
            long launch_count = prefs.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launch_count);

            // Get date of first launch
            Long date_firstLaunch_share = prefs.getLong("date_firstlaunch_share", 0);
            if (date_firstLaunch_share == 0) {
                date_firstLaunch_share = System.currentTimeMillis();
                editor.putLong("date_firstlaunch_share", date_firstLaunch_share);
            }

            // Get date of first launch
            Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", date_firstLaunch);
            }

            // Only consider a prompt on every third launch
            if (launch_count % LAUNCHES_UNTIL_PROMPT == 0) {
                // Checks run in order, and the first match wins. Example: launch 3 on day 1 passes
                // neither time check and shows the rate dialog. Launch 6 on day 2 shows share.
                // Launch 9 on day 3 only compares versions. A launch 12 at least seven days after
                // the share timestamp shows share.
                if (System.currentTimeMillis() >= date_firstLaunch_share + (DAYS_UNTIL_PROMPT_SHARE * 24 * 60 * 60 * 1000)) {
                    showShareDialog(mContext, editor);
                } else if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                    showRateDialog(mContext, editor);
                } else if (launch_count == 3) {
                    showRateDialog(mContext, editor);
                } else if (launch_count == 6) {
                    showShareDialog(mContext, editor);
                } else {
                    // Compares the installed version code with the newest version recorded in the
                    // local database. Even then, the notice is limited by the once-a-day check.
                    int oldVersionNo = AppCommon.getAppVersionCode(mContext);
                    int newestVersionNo = DatabaseDoor.getInstance(mContext).getAppVesion();
                    if (newestVersionNo > oldVersionNo) {
                        if (isShowappUpdateMessage(mContext))
                            updateAppDialog(mContext);
                    }
                }
            }

            // commit writes synchronously, so the staged values are on disk before this method
            // returns.
            editor.commit();
        } catch (Exception ex) {

        }
    }

    /**
     * Returns true on the very first call, after storing the current time. After that it returns
     * true only once at least 24 hours have passed since the stored time, which updateAppDialog
     * resets each time it shows. Example: a notice shown at 09:00 allows no other until 09:00 the
     * next day.
     */
    public static boolean isShowappUpdateMessage(Context ctx) {
        SharedPreferences appupdate = ctx.getSharedPreferences("appupdate", Context.MODE_PRIVATE);
        Editor AppUpdate = appupdate.edit();
        boolean DoNotshowMessage = false;
        // Get date of first launch
        Long date_firstLaunch = appupdate.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            DoNotshowMessage = true;
            date_firstLaunch = System.currentTimeMillis();
            AppUpdate.putLong("date_firstlaunch", date_firstLaunch);
        }
/* Update message will be shown only once a day */
        if (!(System.currentTimeMillis() >= date_firstLaunch + (24 * 60 * 60 * 1000)) && !DoNotshowMessage) {
            AppUpdate.commit();
            return false;
        }
        AppUpdate.commit();
        return true;
    }

    /**
     * Only stages the new rate timestamp in the editor; the caller must commit it.
     */
    public static void showRateDialog(final Context mContext, final Editor editor) {
        editor.putLong("date_firstlaunch", System.currentTimeMillis());
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_dialog_box);
        TextView ratenow = (TextView) dialog.findViewById(R.id.ratenow);
        TextView later = (TextView) dialog.findViewById(R.id.later);
        ratenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view intent is pinned to one package with setPackage, so no other app can
                // handle it.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.FeedbackUrl));
                i.setPackage("com.android.vending");
                mContext.startActivity(i);
                dialog.dismiss();
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showShareDialog(final Context context, final Editor editor) {
        editor.putLong("date_firstlaunch_share", System.currentTimeMillis());

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.share_dialog_box);
        ImageView iv_bigPlayer_close = (ImageView) dialog.findViewById(R.id.iv_close);
        iv_bigPlayer_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Button btn_whatsapp = (Button) dialog.findViewById(R.id.btn_whatsapp_share);
        Button btn_facebook = (Button) dialog.findViewById(R.id.btn_facebook_share);
        // Targets one package directly and wraps the intent in a chooser. Any exception is
        // swallowed, and the dialog stays open if it fails.
        btn_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Namaste English App");
                    String shareMessageText = Constants.ShareAppText + "\n" + Constants.ShareAppUrl;
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessageText);
                    context.startActivity(Intent.createChooser(shareIntent, "Share"));
                    dialog.cancel();
                } catch (Exception e) {

                }
            }
        });
        btn_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks through every app that accepts plain-text ACTION_SEND and pins the first
                // whose package starts with "com.facebook". If none matches, the intent stays
                // unpinned and the system picks a handler.
                final Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                facebookIntent.setType("text/plain");
                final PackageManager pm = context.getPackageManager();
                final List<ResolveInfo> matches = pm.queryIntentActivities(facebookIntent, 0);
                for (final ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook")) {
                        facebookIntent.setPackage(info.activityInfo.packageName);
                        break;
                    }
                }
                facebookIntent.putExtra(Intent.EXTRA_SUBJECT, "Namaste English App");
                String shareMessageText = Constants.ShareAppText + "\n" + Constants.ShareAppUrl;
                facebookIntent.putExtra(Intent.EXTRA_TEXT, shareMessageText);
                context.startActivity(facebookIntent);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Stores the current time in the "appupdate" file and commits at once, which starts the
     * 24-hour wait checked by isShowappUpdateMessage.
     */
    public static void updateAppDialog(final Context ctx) {
        final SharedPreferences appupdate = ctx.getSharedPreferences("appupdate", Context.MODE_PRIVATE);
        final Editor AppUpdate = appupdate.edit();
        AppUpdate.putLong("date_firstlaunch", System.currentTimeMillis());
        AppUpdate.commit();
        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_update_dialogbox);
        TextView ratenow = (TextView) dialog.findViewById(R.id.update);
        TextView later = (TextView) dialog.findViewById(R.id.nothanks);
        ratenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same URL as the rate dialog, but without a package, so any app able to
                // view it may handle it.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.FeedbackUrl));
                ctx.startActivity(i);
                dialog.dismiss();
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
