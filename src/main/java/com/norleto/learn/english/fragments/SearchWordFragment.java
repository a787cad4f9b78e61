/*
 * Lets the learner type an English word and opens that word's meaning page on a dictionary website
 * through an app chooser. onCreateView wires two actions: the close button hides the soft keyboard
 * and goes back, and the search button sends an analytics event and then passes any non-empty
 * input to searchWordOnline. searchWordOnline builds the page address from the encoded word and
 * asks the package manager which apps can view it. It skips one package name, pins one intent to
 * each remaining app and shows them all in a single chooser.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norleto.learn.english.R;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;

import java.util.ArrayList;
import java.util.List;

public class SearchWordFragment extends CommonBaseFragment {

    private OnFragmentScreenSwitch mListener;
    private View view;

    public SearchWordFragment() {
        // Required empty public constructor
    }

    /**
     * Stores param1 under "screen_id", the key onCreate reads back.
     */
    public static SearchWordFragment newInstance(String param1, String param2) {
        SearchWordFragment fragment = new SearchWordFragment();
        Bundle args = new Bundle();
        args.putString("screen_id", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uri.encode escapes the word before it goes into the address, so "ice cream" becomes
     * "ice%20cream" and cannot break the URL.
     */
    private void searchWordOnline(String word){
        Uri websiteUri = Uri.parse("https://dict.lexicon.example/words/meaning-meaning-of-"+Uri.encode(word)+"-in-hindi.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, websiteUri);
        final List<Intent> targetedShareIntents = new ArrayList<Intent>();


        // getActivity is null once the fragment is detached; returning here avoids using the
        // package manager without a host.
        if(getActivity()==null)
            return;

        List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(intent, 0);

        for (ResolveInfo info : resInfo) {


            String packageName = info.activityInfo.packageName;
            // The package name is compared without regard to case, and that app is left out of the
            // chooser.
            if (packageName.equalsIgnoreCase("NorleTo.Dictionary")) {
                continue;
            }
            // Each intent is pinned to one package with setPackage, so the chooser offers exactly
            // the collected apps.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dict.lexicon.example/words/meaning-meaning-of-" + Uri.encode(word) + "-in-hindi.html"));
            i.setPackage(packageName);
            targetedShareIntents.add(i);
        }

        if(targetedShareIntents.size()==0) {
            Utils.showToast(getActivity(),"No Web Browser Found");
            return;
        }
        // createChooser needs one main intent, so the first entry is removed and used as the
        // target; the rest go in EXTRA_INITIAL_INTENTS, and removing it keeps that app from being
        // listed twice.
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Open Using ");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));

        startActivity(chooserIntent);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            mListener = (OnFragmentScreenSwitch) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            screenId = getArguments().getString("screen_id");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        ImageView close = (ImageView) view.findViewById(R.id.image_close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before going back, using the clicked view's window token, so
                // it does not stay open over the previous screen.
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                getActivity().onBackPressed();
            }
        });

        Button search_btn= (Button) view.findViewById(R.id.btn_search);
        final EditText word_edit= (EditText) view.findViewById(R.id.edit_input_word);
        TextView errorTextView = (TextView)view.findViewById(R.id.tvError);
        TextView errorText = (TextView) view.findViewById(R.id.tvErrorText);
        // tvError is hidden, and the visible hint goes into tvErrorText, where Html.fromHtml
        // renders the font tag as styled text.
        errorTextView.setVisibility(View.GONE);
        String errorMessage = "Search किये गये word  का मीनिंग <font color='black'>शब्दघर </font> Website  पर खुलेगा |";
        errorText.setText(Html.fromHtml(errorMessage));
        errorTextView.setMovementMethod(LinkMovementMethod.getInstance());

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            Bundle bundle = new Bundle();
            // The analytics event is sent on every press, before the input is checked, so empty
            // searches are counted too.
            AnalyticsManager.sendAnalyticsEvent(getContext(), "word_search", bundle);
            try {
                // Empty input shows a toast instead of searching; any exception from searching is
                // only printed, so the screen stays open.
                if (word_edit.getText() != null && word_edit.getText().toString().length() > 0) {
                    searchWordOnline(word_edit.getText().toString());
                } else {
                    Utils.showToast(getActivity(),"Please enter a valid word");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
        });


        return view;
    }
}
