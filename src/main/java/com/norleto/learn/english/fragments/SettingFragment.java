/*
 * Shows the settings list: a RecyclerView filled from two resource arrays of labels and icons,
 * with this fragment as the click handler, plus a back arrow that forwards to the activity. The
 * hosting activity must implement OnFragmentScreenSwitch, because onAttach casts it and several
 * rows ask it to switch screens. onListItemClicked maps each row position to one action: a screen
 * switch, a fragment replacement in the content container, opening the store page, or opening the
 * terms page in a browser. Every click then ends with one analytics event carrying a bundle that
 * names the chosen row.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.adapter.SettingListAdapter;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.interfaces.ListItemClickHandler;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.ScreenType;

public class SettingFragment extends Fragment implements ListItemClickHandler {
    RecyclerView settingLv;
    View view;

    String[] settingNameList;
    TypedArray drawableArray;

    /**
     * Host activity cast in onAttach; rows 0, 1 and 3 use it to request a screen change.
     */
    private OnFragmentScreenSwitch mListener;

    /**
     * A failed cast is rethrown with a readable message, so a host without the interface fails at
     * attach time instead of on the first row click.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentScreenSwitch) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.setting_list, container, false);
        // Any exception while wiring the list is swallowed and the view is still returned,
        // possibly with an empty list or an unset build label.
        try {
            settingLv = (RecyclerView) view.findViewById(R.id.setting_list);
            ImageView backView = (ImageView) view.findViewById(R.id.image_back);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });

            Resources res = getActivity().getResources();
            // The adapter receives both arrays and this fragment as its click handler; the
            // positions it reports are the ones handled in onListItemClicked.
            settingNameList = res.getStringArray(R.array.setting_text_array);
            drawableArray = res.obtainTypedArray(R.array.setting_image_array);
            settingLv.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
            settingLv.setAdapter(new SettingListAdapter(getActivity(),settingNameList,drawableArray,this));

            TextView buildTV = view.findViewById(R.id.build_name);
            String name = "Build Number: ";
            buildTV.setText(name + "2.5.3.2");

        } catch (Exception e) {
        }
        return view;
    }

    /**
     * Tries the store app's market scheme first; if no activity handles it, the
     * ActivityNotFoundException falls back to the store's web page. The flags keep the store page
     * out of history and open it as a separate task.
     */
    private void openAppPlayStorePage() {
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }
    }



    /**
     * Positions 0 to 7 each trigger one action; any other position does nothing but still sends
     * the analytics event with an empty bundle. Positions 4 and 5 open the same store page and
     * differ only in their analytics label. Position 7, and position 6 without an email login, put
     * no "setting_type" into the bundle.
     */
    @Override
    public void onListItemClicked(int pos) {
        Bundle bundle = new Bundle();
        switch (pos) {
            case 0:
                bundle.putString("setting_type", "profile");
                mListener.OnScreenContinue(ScreenType.PROFILE_SCREEN, "");
                AnalyticsManager.sendAnalyticsEvent(getActivity(),"Settings", "My Profile");
                break;

            case 1:
                bundle.putString("setting_type", "notification");
                mListener.OnScreenContinue(ScreenType.NOTIFICATION_LIST, "");
                break;

            case 2:
                bundle.putString("setting_type", "whatsapp_share_earn");
                AnalyticsManager.sendAnalyticsEvent(getActivity(),"Settings", "Whatsapp");
                // The new fragment replaces the content container and is pushed onto the back
                // stack under its simple class name, so Back returns to settings.
                WhatsAppShareAndEarnFragment whatsAppFragment = new WhatsAppShareAndEarnFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content, whatsAppFragment, WhatsAppShareAndEarnFragment.class.getSimpleName())
                        .addToBackStack(WhatsAppShareAndEarnFragment.class.getSimpleName())
                        .commit();
                break;

            case 3:
                bundle.putString("setting_type", "sound_settings");
                AnalyticsManager.sendAnalyticsEvent(getActivity(),"Settings", "Sound");
                mListener.OnScreenContinue(ScreenType.SOUND_SETTING, "");
                break;

            case 4:
                bundle.putString("setting_type", "update_app");
                AnalyticsManager.sendAnalyticsEvent(getActivity(),"Settings", "Update");
                openAppPlayStorePage();
                break;

            case 5:
                bundle.putString("setting_type", "rate_app");
                AnalyticsManager.sendAnalyticsEvent(getActivity(),"Settings", "rating");
                openAppPlayStorePage();
                break;

            case 6:
                // Feedback needs an email login; otherwise the app-wide login dialog is shown and
                // nothing is opened.
                if(AppCommon.isLoginFromEmail(getContext())){
                bundle.putString("setting_type", "report_feedback");
                AnalyticsManager.sendAnalyticsEvent(getActivity(),"Settings", "Feedback");
                ReportFeedbackScreenFragment feedbackFragment = new ReportFeedbackScreenFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content, feedbackFragment, ReportFeedbackScreenFragment.class.getSimpleName())
                        .addToBackStack(ReportFeedbackScreenFragment.class.getSimpleName())
                        .commit();
                }else {
                    AppCommon.showLoginDialog(getContext());
                }
                break;


            case 7:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-terms.example/terms.php")));
                break;
        }
        // Sent after the switch for every position, with whatever "setting_type" was set, for
        // example "rate_app" for position 5.
        AnalyticsManager.sendAnalyticsEvent(getContext(),"setting_header", bundle);
    }
}
