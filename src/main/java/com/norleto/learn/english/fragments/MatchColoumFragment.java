/*
 * Runs a column-matching exercise: column A shows words in fixed order and column B shows the
 * matching choices shuffled, and the learner reorders column B by dragging one row onto another,
 * which swaps their texts. onCreate loads the screen and builds three lists from it: a_list, the
 * shuffled b_list, and ans_list, the correct order of column B. onCreateView binds these lists to
 * the two ListViews and wires the drag, check and intro listeners. The first press of the check
 * button compares the adapter's current order with ans_list, reports the score and locks dragging
 * through isDrag. The next press looks up the following screen and hands it to the host activity
 * through OnFragmentScreenSwitch.
 */
package com.norleto.learn.english.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.adapter.MatchAColoumAdapter;
import com.norleto.learn.english.adapter.MatchBColoumAdapter;
import com.norleto.learn.english.constants.ScoreAndProgressManager;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.model.contract.OnBackPressedOnLessonsScreen;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.Screen;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.screenstype.MatchingScreen;
import com.norleto.learn.english.vo.pojo.screenstype.components.Option;
import com.norleto.learn.english.vo.pojo.screenstype.components.SimpleStringOption;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchColoumFragment extends CommonBaseFragment implements OnBackPressedOnLessonsScreen {


    /**
     * Root of the inflated layout, set in onCreateView; animate reads its child views from here,
     * so it only works after onCreateView has run.
     */
    private View view;


    /**
     * Column B adapter; it is reassigned on each check and on each drop, so it tracks whatever
     * adapter list_b currently shows.
     */
    private MatchBColoumAdapter adapter;

    private OnFragmentScreenSwitch mListener;
    /**
     * Coin value of this screen; it is added to the shared canEarnCoins total in onCreate and
     * passed as the possible score to updateLessonScore.
     */
    private int canEarned;
    /**
     * Coins actually won: canEarned on a first-attempt match, 0 on a later match, and left
     * unchanged on a mismatch, so it stays at its default 0 when the first check fails.
     */
    private int coins;
    private String lessonId;
    /**
     * Column A texts in the screen's own order.
     */
    private ArrayList<String> a_list;

    /**
     * Column B texts after shuffling; the adapter shows this list and the check reads its current
     * order back through adapter.getItems().
     */
    private ArrayList<String> b_list ;
    private ProgressBar screenProgress;
    /**
     * False until the first check; once true, both the long-press and the touch handlers stop
     * starting drags, so the answer can no longer be reordered.
     */
    private Boolean isDrag=false;

    /**
     * Column B in its unshuffled order: the entry at index i is the correct partner of a_list at
     * index i.
     */
    private ArrayList<String> ans_list;

    /**
     * Last touch coordinates, used with pointToPosition to find the row under the finger.
     */
    private int x;
    private int y;

    /**
     * Number of check presses; coins are awarded only when a match happens on attempt 1.
     */
    private int attempts = 0;
    private ScreenType nextScreenType;
    private ListView list_b;

    public MatchColoumFragment() {
        // Required empty public constructor
    }

    /**
     * Stores param1 under "screen_id", the key onCreate reads back; param2 is stored under its own
     * key but onCreate here does not read it.
     */
    public static MatchColoumFragment newInstance(String param1, String param2) {
        MatchColoumFragment fragment = new MatchColoumFragment();
        Bundle args = new Bundle();
        args.putString("screen_id", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the right-answer overlay with the won coins as text such as "10+", plays the translate
     * animation on it, and hides the overlay again when the animation ends.
     */
    public void animate(){
        final RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.right_answer_layout);
        rl.setVisibility(View.VISIBLE);

        TextView tv = (TextView)view.findViewById(R.id.tv_title);
        tv.setText(coins +"+");

        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.translate);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        rl.startAnimation(anim);


    }
    /**
     * Fails at attach time if the host activity does not implement OnFragmentScreenSwitch, instead
     * of failing later when mListener is used on continue.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentScreenSwitch) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            if (getArguments() != null) {
                screenId = getArguments().getString("screen_id");
            }

            ans_list = new ArrayList<>() ;
            b_list = new ArrayList<>();

            try {
                // If loading throws SnappydbException, the trace is printed and the code carries
                // on; the null check on screen below decides whether the lists get built.
                InitializeScreenData();
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

          if(screen!=null) {
                canEarned = screen.getCoinEarned();
                // Adds this screen's possible coins to a shared static total when onCreate first
                // runs with a loaded screen, not when the fragment is recreated.
                if (savedInstanceState == null) {
                    ScoreAndProgressManager.canEarnCoins += canEarned;
                }
                lessonId = screen.getLessonId();
                MatchingScreen screen1;
                // The screen detail must be a MatchingScreen; any other type throws a
                // ClassCastException, which the outer catch turns into the "Unable to load Screen"
                // message.
                screen1 = (MatchingScreen) this.screenDetails;
                a_list = new ArrayList<>() ;

                List<Option> first ;
                first = screen1.getColumns1();
                List<Option> second;
                second = screen1.getColumns2();
                // Pairs the two columns by index using the length of column 1, so column 2 must be
                // at least as long. Example: columns [A1,A2,A3] and [B1,B2,B3] give a_list
                // [A1,A2,A3] and ans_list [B1,B2,B3]; a shorter column 2 throws and lands in the
                // outer catch.
                for(int i = 0; i< first.size(); i++){
                    SimpleStringOption tempWordOption = (SimpleStringOption) first.get(i);
                    String word = tempWordOption.getText();
                    a_list.add(word);

                    SimpleStringOption tempChoiceOption = (SimpleStringOption) second.get(i);
                    String choice = tempChoiceOption.getText();
                    b_list.add(choice);
                    // Both lists get the same string, but only b_list is shuffled afterwards, so
                    // ans_list keeps the correct pairing order.
                    ans_list.add(choice);

                }
                // The shuffle can leave the original order unchanged, in which case the first
                // check matches without any drag.
                Collections.shuffle(b_list);

            }else{
                DebugHandler.DisplayMessage(getContext(), "Unable to load Screen");
            }
        } catch (Exception e) {
            DebugHandler.DisplayMessage(getContext(), "Unable to load Screen");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        view = inflater.inflate(R.layout.fragment_match_coloum, container, false);
        try {

            ImageView reportScreen =  view.findViewById(R.id.report_screen);
            reportScreen.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    doReportScreen();
                }
            });
            Button next_btn= view.findViewById(R.id.btn_continue);
            final RelativeLayout matchLayout = (RelativeLayout)view.findViewById(R.id.match_layout);

            final LinearLayout matchIntro = (LinearLayout)view.findViewById(R.id.match_intro);

            ListView lstViewA = (ListView)view.findViewById(R.id.coloum_a_list);
            lstViewA.setAdapter(new MatchAColoumAdapter(getContext(),a_list));
                    adapter = new MatchBColoumAdapter(getContext(),b_list);
                    list_b = (ListView)view.findViewById(R.id.coloum_b_list);
                    //progress bar
            screenProgress = (ProgressBar) view.findViewById(R.id.progress_screens);
            screenProgress.setProgress(ScoreAndProgressManager.updateProgress());
            ImageView close = (ImageView) view.findViewById(R.id.image_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
            list_b.setAdapter(adapter);
            final Button check_btn = (Button) view.findViewById(R.id.btn_check);
            check_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button label acts as the state: "Check" runs the evaluation, and any
                    // other label, such as "Continue" or "Skip" set below, advances to the next
                    // screen.
                    if ((check_btn.getText()).equals("Check")) {
                        attempts++;
                    boolean flagMatched = true;
                    List get_list = adapter.getItems();

                    // Compares the learner's current column B order with ans_list element by
                    // element and stops at the first mismatch. Example: current [B1,B3,B2] against
                    // [B1,B2,B3] fails at index 1.
                    for (int i = 0; i < get_list.size(); ++i)
                        if (!get_list.get(i).equals(ans_list.get(i))) {
                            flagMatched = false;
                            break;
                        }
                    if (flagMatched) {
                        if (attempts == 1) {
                            coins = canEarned;
                        } else coins = 0;
                        check_btn.setText("Continue");
                        showCorrectAnswerAlert();
                    } else {
                        check_btn.setText("Skip");
                    }

                    // The score is reported on every check, mismatches included; after a mismatch
                    // coins keeps whatever value it had before.
                    ScoreAndProgressManager.updateLessonScore(canEarned, coins, lessonId);

                    // Locks dragging before the adapter is replaced, so the evaluated order cannot
                    // be changed any more.
                    isDrag = true;

                    // Rebuilds the adapter with the learner's order and ans_list together, so
                    // column B is redrawn with both the given and the correct order available to
                    // the adapter.
                    adapter = new MatchBColoumAdapter(getContext(), get_list, ans_list);
                    list_b.setAdapter(adapter);

                    } else {
                        screen.getDetail();
                        // A next id of "-1" marks the last screen of the lesson and leads to the
                        // score screen instead of a database lookup.
                        nextScreenId = screen.getNext();
                        if (!nextScreenId.equals("-1")) {
                            Screen nextScreen = null;
                            try {
                                // If the lookup throws, nextScreenType keeps its previous value
                                // (null the first time) and is still passed to the listener below.
                                nextScreen = dbObject.getScreenData(nextScreenId);
                                // then get the contained object
                                nextScreenType = nextScreen.getDetail().getScreenType();

                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }


                        }
                        else nextScreenType = ScreenType.SCORE_SCREEN;
                        mListener.OnScreenContinue(nextScreenType, nextScreenId);

                    }
                }
            });



            // On a long press while dragging is unlocked, installs a drag listener on every
            // visible row of column B, then starts a drag from the pressed row's first child if
            // that child is visible.
            list_b.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public boolean onItemLongClick(AdapterView<?> listView, final View selectedView, int listViewPosition, long arg3) {
                    if (!isDrag) {

                        ListView lv = (ListView) listView;
                        if (listViewPosition > -1) {
                            int len = lv.getChildCount();
                            for (int k = 0; k < len; k++) {
                                View v = lv.getChildAt(k);
                                v.setOnDragListener(new View.OnDragListener() {
                                    @Override
                                    public boolean onDrag(View v, DragEvent event) {
                                        // Returning true for ACTION_DRAG_STARTED makes the row
                                        // keep receiving the later events of this drag, including
                                        // the drop.
                                        final int action = event.getAction();
                                        switch (action) {
                                            case DragEvent.ACTION_DRAG_STARTED:
                                                return true;
                                            case DragEvent.ACTION_DRAG_ENTERED:
                                                return true;
                                            case DragEvent.ACTION_DRAG_EXITED:
                                                v.invalidate();
                                                return true;
                                            case DragEvent.ACTION_DRAG_ENDED:
                                                v.invalidate();
                                                return true;
                                            case DragEvent.ACTION_DROP:
                                                try {

                                                    // A drop resets the label to "Check", so after a
                                                    // reorder the next press evaluates again instead of
                                                    // advancing.
                                                    check_btn.setText("Check");
                                                    TextView dragggedBtn = (TextView) event.getLocalState();
                                                    LinearLayout linearLayout = (LinearLayout) v;
                                                    View child = linearLayout.getChildAt(0);
                                                    TextView dropBtn = (TextView) child;

                                                    // swap the dragged item with the one it was dropped on
                                                    if (dropBtn.getText().toString().length() > 0 && dragggedBtn.getText().toString().length() > 0) {

                                                        // The swap reads and writes the adapter's own item
                                                        // list, so the order that the check reads back
                                                        // changes along with what is shown.
                                                        ListView listView = list_b;
                                                        adapter = (MatchBColoumAdapter) listView.getAdapter();
                                                        List<String> get_list = adapter.getItems();


                                                        // Positions are found by text, not by row index.
                                                        // Example: in [B3,B1,B2], dragging B3 onto B2 gives
                                                        // pos1=0 and pos2=2, and the list becomes
                                                        // [B2,B1,B3]; with repeated texts indexOf returns
                                                        // the first occurrence.
                                                        int pos1 = get_list.indexOf(dragggedBtn.getText().toString());
                                                        int pos2 = get_list.indexOf(dropBtn.getText().toString());
                                                        get_list.set(pos1, dropBtn.getText().toString());
                                                        get_list.set(pos2, dragggedBtn.getText().toString());

                                                        for (String s : get_list) {
                                                        }

                                                        // Notifies the adapter, invalidates the rows and
                                                        // sets the adapter again, so every row is redrawn
                                                        // with the swapped texts.
                                                        adapter.notifyDataSetChanged();
                                                        listView.invalidateViews();
                                                        listView.setAdapter(adapter);
                                                    }

                                                    v.invalidate();
                                                    // Both this break and the one in the catch fall
                                                    // through to the final return true, so a drop counts
                                                    // as handled even when the swap throws.
                                                    break;
                                                } catch (Exception e) {
                                                    break;
                                                }
                                            case DragEvent.ACTION_DRAG_LOCATION:
                                                return true;
                                            default:
                                                return false;
                                        }

                                        return true;
                                    }
                                });
                            }
                            // to get pressed child
                            View child = lv.getChildAt(listViewPosition - lv.getFirstVisiblePosition());
                            // to get pressed child's left child-TextView
                            View msgView = ((LinearLayout) child).getChildAt(0);
                            // The pressed child was found by subtracting the first visible
                            // position, because getChildAt only indexes visible rows. Example:
                            // list position 7 with first visible position 5 gives child 2.
                            int len1 = msgView.getVisibility();

                            View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(msgView);
                            if (len1 == View.VISIBLE) {
                                String dragData = "DragData";
                                ClipData data = ClipData.newPlainText(dragData, "");
                                // The dragged TextView goes as local state, and the drop handlers
                                // cast it back to read the dragged text; the ClipData only carries
                                // a label and an empty text.
                                child.startDrag(data, dragShadowBuilder, msgView, 0);
                            }
                        }

                    }
                    // Returns true in every case, so the long press is consumed even when dragging
                    // is locked.
                    return true;
                }

            });
            // Does the same setup as the long-press handler, but on ACTION_DOWN or ACTION_MOVE, so
            // a drag can start from a plain touch; its drop handler does not reset the check
            // button label.
            list_b.setOnTouchListener(new View.OnTouchListener()
            {

                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public boolean onTouch(View v, MotionEvent ev) {

                    if(!isDrag && (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_DOWN)) {
                        ListView lv = (ListView) v;
                        x = (int) ev.getX();
                        y = (int) ev.getY();
                        // pointToPosition returns -1 when the point is not on any row, and that
                        // case is skipped by the check below.
                        int listViewPosition = lv.pointToPosition(x, y);

                        if (listViewPosition > -1) {
                            int len = lv.getChildCount();

                            for (int k = 0; k < len; k++) {
                                View v1 = lv.getChildAt(k);

                                v1.setOnDragListener(new View.OnDragListener() {
                                    @Override
                                    public boolean onDrag(View v, DragEvent ev) {
                                        final int action = ev.getAction();
                                        switch (action) {
                                            case DragEvent.ACTION_DRAG_STARTED:
                                                return true;
                                            case DragEvent.ACTION_DRAG_ENTERED:
                                                return true;
                                            case DragEvent.ACTION_DRAG_EXITED:
                                                v.invalidate();
                                                return true;
                                            case DragEvent.ACTION_DRAG_ENDED:
                                                v.invalidate();
                                                return true;
                                            case DragEvent.ACTION_DROP:
                                                try{
                                                TextView dragggedBtn= (TextView) ev.getLocalState();
                                                LinearLayout linearLayout = (LinearLayout) v;
                                                View child = linearLayout.getChildAt(0);
                                                TextView dropBtn = (TextView) child;

                                                // swap the dragged item with the one it was dropped on
                                                if (dropBtn.getText().toString().length() > 0 && dragggedBtn.getText().toString().length() > 0) {

                                                    ListView listView = list_b;
                                                    adapter = (MatchBColoumAdapter) listView.getAdapter();
                                                    List<String> get_list = adapter.getItems();


                                                    int pos1 = get_list.indexOf(dragggedBtn.getText().toString());
                                                    int pos2 = get_list.indexOf(dropBtn.getText().toString());
                                                    get_list.set(pos1, dropBtn.getText().toString());
                                                    get_list.set(pos2, dragggedBtn.getText().toString());

                                                    for(String s:get_list)
                                                    {
                                                    }

                                                    adapter.notifyDataSetChanged();
                                                    listView.invalidateViews();
                                                    listView.setAdapter(adapter);
                                                }

                                                v.invalidate();
                                                break;
                                            }catch (Exception e){
                                                break;
                                                }
                                            case DragEvent.ACTION_DRAG_LOCATION:
                                                return true;
                                            default:
                                                return false;
                                        }
                                        return true;
                                    }
                                });

                            }
                            // to get pressed child
                            View child = lv.getChildAt(listViewPosition - lv.getFirstVisiblePosition());
                            // to get pressed child's left child-TextView
                            View msgView = ((LinearLayout)child).getChildAt(0);
                            int len1 = msgView.getVisibility();

                            View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(msgView);
                            if (len1 == View.VISIBLE) {
                                String dragData = "DragData";
                                ClipData data = ClipData.newPlainText(dragData, "");
                                child.startDrag(data, dragShadowBuilder, msgView, 0);

                            }
                        }
                    }
                    // Returns false, so the ListView still handles the touch itself (scrolling,
                    // clicks and long presses).
                    return false;
                }
            });
            // The intro panel replaces the exercise until the learner taps it; the flag is read
            // here before the setMatchColoumIntro call further down sets it.
            if(!AppCommon.isMatchColoumIntroComplete(getActivity())) {
                matchIntro.setVisibility(View.VISIBLE);
                matchLayout.setVisibility(View.GONE);
            }

            matchIntro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    matchIntro.setVisibility(View.GONE);
                    matchLayout.setVisibility(View.VISIBLE);
                }
            });
            AppCommon.setMatchColoumIntro(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            DebugHandler.DisplayMessage(getContext(), "Unable to load Screen");
        }
        return view;
    }

    /**
     * Sets coins and plays the coin animation only when the match happened on the first attempt;
     * on later matches nothing is shown.
     */
    public void showCorrectAnswerAlert(){
        if(attempts==1) {
            coins = canEarned;
            animate();
        }
    }

    /**
     * Does nothing, so a back press routed to this screen through OnBackPressedOnLessonsScreen has
     * no effect here.
     */
    @Override
    public void onBackPressed() {
    }

}
