/*
 * Shows four terms sections as an accordion and sends the user to PurchasePremiumActivity from the
 * back image or the device back key; after any header click, at most one section's content is
 * visible. onCreateView looks up the header, content and arrow views, and onActivityCreated
 * gathers them into three lists and attaches a click handler to each header. A handler opens its
 * section by calling expandOrCollapse, hideOrShow and changeArrow, which also reset every other
 * section in the same pass, or closes the section if its header is already selected. The header's
 * selected flag is the only record of which section is open.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.PurchasePremiumActivity;

import java.util.ArrayList;

public class TermsAndConditionFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Packs both strings into the fragment's arguments bundle, which Android keeps when it
     * recreates the fragment.
     */
    public static TermsAndConditionFragment newInstance(String param1, String param2) {
        TermsAndConditionFragment fragment = new TermsAndConditionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private View view;
    private RelativeLayout termOne;
    private RelativeLayout termTwo;
    private RelativeLayout termThree;
    private RelativeLayout termFour;
    private RelativeLayout contentOne;
    private RelativeLayout contentTwo;
    private RelativeLayout contentThree;
    private RelativeLayout contentFour;
    private ArrayList<RelativeLayout> layoutList;
    private ArrayList<RelativeLayout> contentLayoutList;
    private ArrayList<ImageView> arrowList;
    private ImageView arrowOne;
    private ImageView arrowTwo;
    private ImageView arrowThree;
    private ImageView arrowFour;

    /**
     * Sets the icon of every arrow in one pass. Only the clicked arrow can show down_arrow, and
     * only when isContentVisible is true; all others get drop_arrow. Example:
     * changeArrow(arrowTwo, true) leaves arrowTwo as down_arrow and arrowOne, arrowThree and
     * arrowFour as drop_arrow.
     */
    public void changeArrow(ImageView clickedView, boolean isContentVisible) {
        for (ImageView view : arrowList) {
            // Compared by reference, so clickedView must be one of the exact objects in arrowList;
            // any other view makes every arrow drop_arrow.
            if (clickedView == view) {
                if (isContentVisible) {
                    view.setImageResource(R.drawable.down_arrow);
                } else {
                    view.setImageResource(R.drawable.drop_arrow);
                }
            } else {
                view.setImageResource(R.drawable.drop_arrow);
            }
        }
    }

    /**
     * Updates the selected flag and background of every header. With isExpanded false, as every
     * caller passes, the clicked header becomes selected with terms_content_background, and the
     * others become unselected and white.
     */
    public void expandOrCollapse(RelativeLayout clickedView, boolean isExpanded) {
        for (RelativeLayout view : layoutList) {
            if (clickedView == view) {
                view.setSelected(!isExpanded);
                if (isExpanded) {
                    view.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.terms_content_background));
                }
            } else {
                // Other headers get the opposite of the clicked header's new state, so a later
                // click on one of them opens rather than closes.
                view.setSelected(isExpanded);
                view.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

    //hide or show of content varies on clicking on layoutList
    public void hideOrShow(RelativeLayout clickedView) {
        // Matched by reference: the given content area becomes VISIBLE and every other one GONE,
        // which also frees its layout space.
        for (RelativeLayout view : contentLayoutList) {
            if (clickedView == view) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs after onCreateView, so the view fields are already set when they go into the lists.
     * Doing this setup earlier would store nulls and throw at the first setBackgroundColor.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        layoutList = new ArrayList<>();
        layoutList.add(termOne);
        layoutList.add(termTwo);
        layoutList.add(termThree);
        layoutList.add(termFour);
        termOne.setBackgroundColor(getResources().getColor(R.color.white));
        termTwo.setBackgroundColor(getResources().getColor(R.color.white));
        termThree.setBackgroundColor(getResources().getColor(R.color.white));
        termFour.setBackgroundColor(getResources().getColor(R.color.white));
        contentLayoutList = new ArrayList<>();
        contentLayoutList.add(contentOne);
        contentLayoutList.add(contentTwo);
        contentLayoutList.add(contentThree);
        contentLayoutList.add(contentFour);
        arrowList = new ArrayList<>();
        arrowList.add(arrowOne);
        arrowList.add(arrowTwo);
        arrowList.add(arrowThree);
        arrowList.add(arrowFour);
        termOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unselected header opens its section. A selected header means its section is
                // open, so the click closes it.
                if (!v.isSelected()) {
                    // Selects termOne and resets the other headers, shows contentOne and hides the
                    // other three, then points arrowOne down and resets the rest.
                    expandOrCollapse(termOne, false);
                    contentOne.setVisibility(View.VISIBLE);
                    hideOrShow(contentOne);
                    changeArrow(arrowOne, true);
                } else {
                    // Closing touches only this section. Deselecting here is required because
                    // expandOrCollapse is not called on this path; without it, the next click
                    // would take this branch again.
                    v.setSelected(false);
                    changeArrow(arrowOne, false);
                    contentOne.setVisibility(View.GONE);
                    termOne.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        });

        termTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isSelected()) {
                    expandOrCollapse(termTwo, false);
                    contentTwo.setVisibility(View.VISIBLE);
                    hideOrShow(contentTwo);
                    changeArrow(arrowTwo, true);
                } else {
                    v.setSelected(false);
                    contentTwo.setVisibility(View.GONE);
                    changeArrow(arrowTwo, false);
                    termTwo.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        });

        termThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isSelected()) {
                    expandOrCollapse(termThree, false);
                    contentThree.setVisibility(View.VISIBLE);
                    hideOrShow(contentThree);
                    changeArrow(arrowThree, true);
                } else {
                    v.setSelected(false);
                    contentThree.setVisibility(View.GONE);
                    changeArrow(arrowThree, false);
                    termThree.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        });

        termFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isSelected()) {
                    expandOrCollapse(termFour, false);
                    contentFour.setVisibility(View.VISIBLE);
                    hideOrShow(contentFour);
                    changeArrow(arrowFour, true);
                } else {
                    v.setSelected(false);
                    contentFour.setVisibility(View.GONE);
                    changeArrow(arrowFour, false);
                    termFour.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    /**
     * Inflates with attachToRoot false because the fragment system adds the returned view itself.
     * It stores every header, content area and arrow that onActivityCreated uses.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_terms_and_condition, container, false);
        termOne = (RelativeLayout) view.findViewById(R.id.lnr_2_in);
        termTwo = (RelativeLayout) view.findViewById(R.id.lnr_3_in);
        termThree = (RelativeLayout) view.findViewById(R.id.lnr_4_in);
        termFour = (RelativeLayout) view.findViewById(R.id.lnr_5_in);
        contentOne = (RelativeLayout) view.findViewById(R.id.content_2);
        contentTwo = (RelativeLayout) view.findViewById(R.id.content_3);
        contentThree = (RelativeLayout) view.findViewById(R.id.content_4);
        contentFour = (RelativeLayout) view.findViewById(R.id.content_5);
        arrowOne = (ImageView) view.findViewById(R.id.arrow_2);
        arrowTwo = (ImageView) view.findViewById(R.id.arrow_3);
        arrowThree = (ImageView) view.findViewById(R.id.arrow_4);
        arrowFour = (ImageView) view.findViewById(R.id.arrow_5);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_back);
        // CLEAR_TOP finishes any activities above an existing PurchasePremiumActivity in its task
        // and brings that instance forward. The key handler in onResume uses the same flags.
        imageView.setOnClickListener(v -> {
            Intent goToIntent = new Intent(getActivity(), PurchasePremiumActivity.class);
            goToIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            goToIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goToIntent);
        });
        return view;
    }


    /**
     * The root view is made focusable in touch mode and given focus so that key events, including
     * back, reach its key listener.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getView() == null) {
            return;
        }
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            // Acting only on ACTION_UP starts the activity once per press. Returning true consumes
            // the back key so the default back handling does not also run; other keys return false
            // and pass on.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                Intent goToIntent = new Intent(getActivity(), PurchasePremiumActivity.class);
                goToIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                goToIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goToIntent);
                return true;
            }
            return false;
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
