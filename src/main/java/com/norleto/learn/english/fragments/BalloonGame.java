/*
 * Runs a word-balloon game inside a fragment: each option becomes a balloon that rises up the
 * screen, and tapping one pops it, dropping a coin for a right answer or a cross for a wrong one.
 * onCreate reads the screen size and arguments, then builds the inner SurfaceView. That view
 * either takes the options from the lesson screen at once or, when screenId is empty, gets them
 * from a background load posted over EventBus. A game thread repeats updateBalloon and render
 * until every balloon has left the screen, then scores the round and shows a result fragment.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.constants.ScoreAndProgressManager;
import com.norleto.learn.english.di.database.OfflineDatabaseFileManager;
import com.norleto.learn.english.di.database.OfflineDatabaseSetupManager;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.model.contract.OnBackPressedOnLessonsScreen;
import com.norleto.learn.english.vo.BalloonGameKheliyeAnswerData;
import com.norleto.learn.english.vo.Coordinate;
import com.norleto.learn.english.vo.pojo.screenstype.BallonGameScreen;
import com.norleto.learn.english.vo.pojo.screenstype.components.Option;
import com.norleto.learn.english.vo.pojo.screenstype.components.SimpleStringOption;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Works in two modes chosen by screenId: a non-empty id takes options and the per-balloon reward
 * from the lesson screen data and saves the score to the lesson, while an empty id loads options
 * for the standalone game, penalises wrong pops and reports through its own result fragment.
 */
public class BalloonGame extends CommonBaseFragment implements OnBackPressedOnLessonsScreen{

    /**
     * Packs the arguments read in onCreate: question is trimmed there, so it must not be null, and
     * param2 is parsed as a long only when screenId is empty.
     */
    public static BalloonGame newInstance(String screenId,String param2, String question) {
        BalloonGame fragment = new BalloonGame();
        Bundle args = new Bundle();
        args.putString("screen_id",screenId);
        args.putString("param2", param2);
        args.putString("question", question);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set to the activity in onCreate before GameView is built, and used to load the pop sound and
     * to query the display.
     */
    public Context context;
    /**
     * Counts options flagged as answers across calculationForGame calls; run multiplies the
     * per-balloon reward by it to get the round's maximum.
     */
    private int numRightAnswers = 0;

    private String question;
    private RelativeLayout questionLayout;


    /**
     * Display size in pixels, read in onCreate; it must be set before GameView exists because that
     * view's bitmap fields are scaled from these values at construction, and a zero size would
     * give zero-sized bitmaps.
     */
    private int mWidthScreen, mHeightScreen;

    /**
     * Draws and animates the balloons on its own thread. Index i ties together
     * list_balloon_coordinate, blockImages, ballon_tx_data, ans_list and isBalloonGetCoin, and
     * list_remove_ballon stores the indexes of popped balloons; touch, movement and drawing all
     * lock this view so those lists don't change mid-frame.
     */
    class GameView extends SurfaceView implements Runnable {

        // This is our thread
        private Thread thread = null;

        // Our SurfaceHolder to lock the surface before we draw our graphics
        private SurfaceHolder ourHolder;
        /**
         * Indexes of popped balloons, appended by onTouchEvent; only membership is tested, so a
         * repeated tap on a falling balloon adds a duplicate with no further effect.
         */
        private List<Integer> list_remove_ballon;
        /**
         * Top-left corner of each balloon; entries are replaced in place rather than appended so
         * indexes stay aligned with the option arrays.
         */
        private List<Coordinate> list_balloon_coordinate;
        /**
         * Coins gained this round: plus canEarned per right pop, and in the standalone mode minus
         * one per wrong pop, never below zero.
         */
        private int coins = 0;
        /**
         * Marks that a popped balloon has already been scored, since render visits it again on
         * every frame while it falls.
         */
        private Boolean[] isBalloonGetCoin;
        private Bitmap[] blockImages;
        // Paint objects
        private Paint paint, text_paint;
        private String[] ballon_tx_data;
        /**
         * 1 for a right option, 0 otherwise; render picks coin or cross from it.
         */
        private Integer[] ans_list;
        /**
         * Square coin and cross icons, one ninth of the screen width; a 1080 px wide screen gives
         * 120 px icons.
         */
        private Bitmap coin_bm = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.coin_mdpi), mWidthScreen / 9, mWidthScreen / 9, true);
        private Bitmap wrong_ans_bm = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.wrong_ans), mWidthScreen / 9, mWidthScreen / 9, true);
        /**
         * Every balloon color is scaled to a quarter of each screen dimension, so the orange size
         * read below serves for all colors in hit tests and layout; a 1080x1920 screen gives
         * 270x480 balloons.
         */
        private Bitmap orange_balloon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.light_orange_hdpi), mWidthScreen / 4, mHeightScreen / 4, true);
        private int ballon_width = orange_balloon.getWidth();
        private int ballon_height = orange_balloon.getHeight();
        private Bitmap red_Balloon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.red_mdpi), mWidthScreen / 4, mHeightScreen / 4, true);
        private Bitmap yellow_Balloon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.yellow_hdpi), mWidthScreen / 4, mHeightScreen / 4, true);

        private Bitmap orange_bin_Balloon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.orange_bln_mdpi), mWidthScreen / 4, mHeightScreen / 4, true);
        /*ballon sound*/
        private SoundPool sounds;
        /**
         * Sound id returned by load, passed to play on each pop.
         */
        private int sExplosion;
        /**
         * Text offset inside a balloon, set in run to half the width and a third of the height, so
         * each label is centred horizontally in the upper part of its balloon.
         */
        private int x, y;
        private String lessonId;

        /**
         * With a non-empty screenId the options come from the lesson screen data at once;
         * otherwise the balloons stay empty until the EventBus handler calls calculationForGame.
         */
        public GameView(Context context) throws SnappydbException {
            super(context);
            if (!screenId.equals("")) {
                InitializeScreenData();
                List<Option> options = ((BallonGameScreen) screenDetails).getOptions();
                canEarned = screen.getCoinEarned();
                lessonId = screen.getLessonId();
                calculationForGame(options);
            }
        }

        /**
         * Fills the parallel arrays from the options, then lays the balloons out below the bottom
         * edge so they rise into view. Each option must be a SimpleStringOption or the cast
         * throws.
         */
        public void calculationForGame(List<Option> options) {
            // Allows up to 10 pop sounds to overlap.
            sounds = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            sExplosion = sounds.load(context, R.raw.ballon, 1);

            isBalloonGetCoin = new Boolean[options.size()];
            blockImages = new Bitmap[options.size()];
            ballon_tx_data = new String[options.size()];
            ans_list = new Integer[options.size()];

            for (int i = 0; i < options.size(); i++) {
                SimpleStringOption simpleStringOption = (SimpleStringOption) options.get(i);
                ballon_tx_data[i] = simpleStringOption.getText().toUpperCase();
                if (simpleStringOption.isAnswer()) {
                    numRightAnswers++;
                    ans_list[i] = 1;
                } else {
                    ans_list[i] = 0;
                }
                isBalloonGetCoin[i] = false;

                // Math.random is below 1, so this gives 0 to 3, one value per color case below.
                int keyToTest = (int) (Math.random() * 4);
                switch (keyToTest) {
                    case 0: {
                        blockImages[i] = orange_bin_Balloon;
                        break;
                    }
                    case 1: {
                        blockImages[i] = orange_balloon;
                        break;
                    }
                    case 2: {
                        blockImages[i] = yellow_Balloon;
                        break;
                    }
                    case 3: {
                        blockImages[i] = red_Balloon;
                        break;
                    }
                }


            }
            ourHolder = getHolder();
            list_remove_ballon = new ArrayList<>();
            list_balloon_coordinate = new ArrayList<>();
            paint = new Paint();
            text_paint = new Paint();
            text_paint.setColor(getResources().getColor(R.color.white));
            text_paint.setAntiAlias(true);
            text_paint.setStyle(Paint.Style.FILL);
            // Text size steps with screen size: under 490 px wide gives 15, otherwise under 1400
            // px tall gives 26, else 44.
            if (mWidthScreen < 490) {
                text_paint.setTextSize(15);
            } else if (mHeightScreen < 1400) {
                text_paint.setTextSize(26);
            } else {
                text_paint.setTextSize(44);
            }
            text_paint.setTextAlign(Paint.Align.CENTER);
            // rows of one to three balloons, each row half a balloon lower than the previous one
            int y1 = 0;
            int a = 0;
            int i = 0, no;
            // Row size a is redrawn until it fits the options left, so the rows use up every
            // option exactly; five options may split as 3 and 2, or as 1, 1 and 3.
            while (i < ans_list.length) {
                do {
                    a = (int) (Math.random() * 3 + 1);
                    no = i + a;
                } while (no > ans_list.length);
                // Left margin is half of the width divided by a; at 1080 px with two balloons of
                // 270 px it is 270, placing them at 270 and 540.
                int x1 = mWidthScreen / a;
                x1 = x1 / 2;
                for (int j = 0; j < a; j++) {
                    // ballon_height / 2 times y1, with y1 stepping by 2, puts each row one full
                    // balloon height lower; at 1920 px tall with 480 px balloons, rows start at
                    // 1920, 2400 and 2880.
                    setBalloon(ballon_width * j +x1, mHeightScreen + ballon_height / 2 * y1);
                }
                y1 += 2;
                i += a;
            }

        }

        /**
         * Sets running and isUserStop before starting a fresh thread, so a restart after onStop
         * resumes from the current positions and still scores when the round ends.
         */
        public void onResumeMySurfaceView() {
            isUserStop = true;
            running = true;

            thread = new Thread(this);
            thread.start();
        }

        @Override
        public synchronized boolean onTouchEvent(MotionEvent motionEvent) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && running) {
                for (int i = 0; i < list_balloon_coordinate.size(); i++) {
                    if (i < list_balloon_coordinate.size()) {
                        Coordinate coordinate = list_balloon_coordinate.get(i);
                        if (coordinate != null && coordinate.x <= x && x < (coordinate.x + ballon_width) &&
                                coordinate.y < y &&
                                y < (coordinate.y + ballon_height) &&
                                y <= mHeightScreen - questionLayout.getHeight()) {
                            // Plays only when the app's game sound setting allows it.
                            if (AppCommon.appGameSoundStatus(getActivity()))
                                sounds.play(sExplosion, 1.0f, 1.0f, 0, 0, 1.5f);
                            list_remove_ballon.add(i);
                            invalidate();
                            return true;
                        }
                    } else {
                        Coordinate coordinate = list_balloon_coordinate.get(list_balloon_coordinate.size() - 1);
                        if (coordinate != null && coordinate.x <= x && x < (coordinate.x + ballon_width) &&
                                coordinate.y < y &&
                                y < (coordinate.y + ballon_height) &&
                                y <= mHeightScreen - questionLayout.getHeight()) {
                            if (AppCommon.appGameSoundStatus(getActivity()))
                                sounds.play(sExplosion, 1.0f, 1.0f, 0, 0, 1.5f);
                            list_remove_ballon.add(i);
                            invalidate();
                            return true;
                        }
                    }
                }

            }
            return true;
        }


        /**
         * Draws one frame: unpopped balloons with their text while any part is on screen, and
         * popped ones moved 10 px down each frame with a coin or cross. Scoring happens here, once
         * per balloon, guarded by isBalloonGetCoin.
         */
        public void render() {
            Canvas canvas = null;
            try {
                canvas = ourHolder.lockCanvas();
                // Locked only after lockCanvas returns, so a touch never waits for the next frame.
                synchronized (this) {
                    canvas.drawColor(Color.rgb(138, 225, 228));
                    Bitmap bitmap = blockImages[0];
                    Coordinate coordinate = list_balloon_coordinate.get(0);
                    balloonRect.set(coordinate.x, coordinate.y, coordinate.x + bitmap.getWidth(),
                            coordinate.y + 68);
                    for (int i = 0; i < ans_list.length; i++) {
                        if (list_remove_ballon.size() != 0) {
                            if (list_remove_ballon.contains(i)) {
                                Coordinate coordinate1 = list_balloon_coordinate.get(i);
                                list_balloon_coordinate.remove(i);
                                list_balloon_coordinate.add(i, new Coordinate(coordinate1.x, coordinate1.y + 10));
                                // The coin or cross is drawn only while the balloon's new top is
                                // still above the bottom edge.
                                if (coordinate1.y < mHeightScreen) {
                                    if ((ans_list[i] == 1) && (coordinate1.y + 10 < (mHeightScreen))) {
                                        canvas.drawBitmap(coin_bm, coordinate1.x, coordinate1.y + 10, paint);
                                        if (!isBalloonGetCoin[i]) {
                                            // Each right pop earns canEarned, which at this point
                                            // is still the per-balloon reward.
                                            coins += canEarned;
                                            isBalloonGetCoin[i] = true;
                                            myNumberOfRightAns++;
                                        }
                                    } else {
                                        canvas.drawBitmap(wrong_ans_bm, coordinate1.x, coordinate1.y + 10, paint);
                                        // Wrong pops cost a coin only in the standalone mode; in
                                        // lesson mode they are drawn but not counted.
                                        if (screenId.equals("")) {
                                            if (!isBalloonGetCoin[i]) {
                                                if (coins > 0) {
                                                    coins--;
                                                    if (coins <= 0)
                                                        coins = 0;
                                                }

                                                isBalloonGetCoin[i] = true;
                                                myNumberOfWrongAns++;
                                            }
                                        }
                                    }
                                }

                            } else {

                                Coordinate coordinate1 = list_balloon_coordinate.get(i);
                                if ((coordinate1.y < (mHeightScreen))  &&  ((coordinate1.y + ballon_height) > 0) ) {
                                    canvas.drawBitmap(blockImages[i], coordinate1.x,
                                            coordinate1.y, paint);
                                    canvas.drawText(ballon_tx_data[i], coordinate1.x + x,
                                            coordinate1.y + y, text_paint);
                                }
                            }

                        } else {
                            Coordinate coordinate1 = list_balloon_coordinate.get(i);
                            if ((coordinate1.y < (mHeightScreen)) && coordinate1.y + ballon_height>0) {
                                canvas.drawBitmap(blockImages[i], coordinate1.x,
                                        coordinate1.y, paint);
                                canvas.drawText(ballon_tx_data[i], coordinate1.x + x,
                                        coordinate1.y + y, text_paint);
                            }
                        }

                    }
                }

                ourHolder.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                // Any failure in a frame, such as an empty balloon list, is dropped, and the
                // canvas is still posted if it was locked.
                if (canvas != null) {
                    try {
                        ourHolder.unlockCanvasAndPost(canvas);
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        @Override
        public void run() {

            x = yellow_Balloon.getWidth() / 2;
            y = yellow_Balloon.getHeight() / 3;
            while (running) {
                // onStop clears isUserStop after clearing running, so the scoring and result
                // screen below are skipped after a stop.
                if (ourHolder.getSurface().isValid()) {
                    updateBalloon();
                    render();
                    int compare = 0;
                    for (int i = 0; i < list_balloon_coordinate.size(); i++) {
                        Coordinate coordinate1 = list_balloon_coordinate.get(i);
                        if (coordinate1 != null) {
                            if (compare == list_balloon_coordinate.size()) {
                                break;
                            }
                            if (list_remove_ballon.size() != 0) {
                                if (list_remove_ballon.contains(i)) {
                                    if (coordinate1.y > mHeightScreen) {
                                        compare++;
                                    }
                                } else {
                                    if (coordinate1.y < mHeightScreen) {
                                        if (coordinate1.y + ballon_height < 0) {
                                            compare++;
                                        }
                                    }
                                }
                            } else {
                                if (coordinate1.y < mHeightScreen) {
                                    if (coordinate1.y + ballon_height < 0) {
                                        compare++;
                                    }
                                }
                            }

                        }
                    }
                    // With no balloons the count is 0, so the loop ends on the first valid frame.
                    if (compare == list_balloon_coordinate.size()) {
                        running = false;
                    }
                }
            }
            Bundle params = new Bundle();
            try {
                if (isUserStop) {
                    isGamePlay = true;
                    // Turns the per-balloon reward into the round's maximum; setting isGamePlay
                    // first keeps onResume from starting another round.
                    canEarned = canEarned * numRightAnswers;
                    if (screenId.equals("")) {
                        running = false;
                        if (myNumberOfRightAns > myNumberOfWrongAns) {
                            // Net right pops times the per-balloon reward; a reward of 5 with 3
                            // right answers gives canEarned 15, and 3 right and 1 wrong pop give 5
                            // * 2 = 10 coins.
                            coins = (canEarned / numRightAnswers) * (myNumberOfRightAns - myNumberOfWrongAns);
                        } else {
                            coins = 0;
                        }
                        // The result screen appears only when MainActivity's codeForGame is 1,
                        // which onCreate sets for this mode.
                        if (main.codeForGame == 1) {
                            AnalyticsManager.sendAnalyticsEvent(getActivity(), "Balloon_Game_Completed",
                                    "Win - " + myNumberOfRightAns);
                            AnalyticsManager.sendAnalyticsEvent(getActivity(), "Balloon_Game_Completed",
                                    "Loss - " + myNumberOfWrongAns);
                            AppCommon.setBalloonGameCoinSession(getActivity(), coins, canEarned);
                            BalloonOutGameFargment outGameFargment = BalloonOutGameFargment.newInstance(coins,
                                    canEarned, myNumberOfRightAns, myNumberOfWrongAns);
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.content, outGameFargment, outGameFargment.getClass().getSimpleName())
                                    .addToBackStack(outGameFargment.getClass().getSimpleName()).commit();
                        }
                    } else {
                        // Lesson mode stores the earned coins against the maximum for the lesson
                        // before showing the game-over screen.
                        ScoreAndProgressManager.updateLessonScore(canEarned, coins, lessonId);
                        AnalyticsManager.sendAnalyticsEvent(getContext(), "balloon_game_completed", params);
                        BalloonGameOverFragment balloonGameOverFragment = BalloonGameOverFragment.newInstance("" + coins, screenId);
                        main.getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content, balloonGameOverFragment, balloonGameOverFragment.getClass().getSimpleName())
                                .addToBackStack(balloonGameOverFragment.getClass().getSimpleName()).commit();

                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * Moves every unpopped balloon up 2 px per frame on screens under 490 px tall, else 3 px;
         * popped ones are moved by render instead. The remove and add at the same index keep list
         * positions aligned with the option arrays.
         */
        public synchronized boolean updateBalloon() {
            int count = list_balloon_coordinate.size();
            for (int i = 0; i < count; i++) {
                Coordinate coordinate = list_balloon_coordinate.get(i);
                if (coordinate != null) {
                    if (list_remove_ballon.size() == 0 || !list_remove_ballon.contains(i)) {
                        list_balloon_coordinate.remove(i);
                        if(mHeightScreen <490)
                        list_balloon_coordinate.add(i, new Coordinate(coordinate.x, coordinate.y - 2));
                        else
                            list_balloon_coordinate.add(i, new Coordinate(coordinate.x, coordinate.y - 3));
                    }
                    count = list_balloon_coordinate.size();
                }

            }
            return true;

        }

        /**
         * Appends in layout order, so the n-th call matches option n.
         */
        public boolean setBalloon(int x, int y) {
            list_balloon_coordinate.add(new Coordinate(x, y));
            return true;
        }
    }

    private GameView game_view;

    /**
     * Keeps the host as MainActivity; the cast throws for any other activity, and main is used for
     * codeForGame, the database path and fragment transactions.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        main = (MainActivity) activity;

    }

    private MainActivity main;

    private final Rect balloonRect = new Rect();
    private Dialog pDialog;
    /**
     * Options received from the background load in the standalone mode.
     */
    List<Option> options;
    private LinearLayout gameLayout;
    private int myNumberOfRightAns, myNumberOfWrongAns;

    /**
     * Shared with the game thread: isUserStop says whether the loop's end should score the round,
     * isGamePlay keeps onResume from starting the thread, and running keeps the loop going.
     */
    private volatile boolean isUserStop;
    private int canEarned;
    volatile boolean isGamePlay;
    public volatile boolean running;

    /**
     * Order matters: the display size is read before GameView is built because its bitmaps are
     * scaled from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            running = false;
            isGamePlay = false;
            isUserStop = true;

            if (getArguments() != null) {
                screenId = getArguments().getString("screen_id");
            }

            // Assumes arguments exist; when they are absent, screenId keeps its prior value and
            // this line throws.
            question = getArguments().getString("question").trim();

            context = getActivity();
            Display display;
            display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            mWidthScreen = display.getWidth();
            mHeightScreen = display.getHeight();

            game_view = new GameView(context);

            // Standalone mode: the round waits, with isGamePlay true so onResume won't start it,
            // until the options arrive over EventBus.
            if (screenId.equals("")) {
                myNumberOfWrongAns = 0;
                myNumberOfRightAns = 0;
                main.codeForGame=1;
                isGamePlay = true;
                if (!EventBus.getDefault().isRegistered(this))
                    EventBus.getDefault().register(this);
                pDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault);
                pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pDialog.setContentView(R.layout.dialog_loading);
                TextView description = pDialog.findViewById(R.id.tv_description);
                description.setText("Loading...");
                pDialog.show();
                // Opens the offline SQLite database on first use, after unpacking it from assets,
                // then reads the options for the param2 id; nothing is posted if the result is
                // null, so the loading dialog stays up.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        if (AppCommon.offlinedb == null) {
                            OfflineDatabaseSetupManager.UnCompressGameDbFromAssert(main);
                            AppCommon.offlinedb = SQLiteDatabase.openDatabase
                                    (OfflineDatabaseFileManager.GetSqlLiteDatabaseFilePath(main),
                                            null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                        }
                        BalloonGameKheliyeAnswerData balloonGameAnswerList =
                                AppCommon.getBalloonGameAnswerList(getActivity(), Long.parseLong(getArguments().getString("param2")));
                        if (balloonGameAnswerList != null) {
                            EventBus.getDefault().post(balloonGameAnswerList);
                        }
                    }
                }).start();
            }

        } catch (SnappydbException e) {
            // The only source is GameView construction, so game_view stays null and onCreateView
            // adds no game view.
            e.printStackTrace();
        }

    }
    /**
     * The same GameView instance outlives recreated fragment views, so it is detached from any old
     * parent first; a view that still has a parent can't be added again.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.balloon_game, container, false);
        gameLayout = (LinearLayout) view.findViewById(R.id.game_view);
        questionLayout= (RelativeLayout) view.findViewById(R.id.question_layout);
        TextView question_tx= (TextView) view.findViewById(R.id.question_tx);
        ImageView cross= (ImageView) view.findViewById(R.id.close_btn);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main.onBackPressed();
            }
        });
        question_tx.setText(question);
        if(game_view != null && game_view.getParent()!=null){
            ((ViewGroup) game_view.getParent()).removeView(game_view);
        }
        if (game_view != null)
            gameLayout.addView(game_view);
        return view;
    }


    /**
     * Stops the loop and frees the SoundPool used for pop sounds.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        if (game_view != null && game_view.sounds != null) {
            game_view.sounds.release();
        }
    }

    /*Receives the answer data loaded on the background thread*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BalloonGameKheliyeAnswerData balloonGameKheliyeAnswerData) throws SnappydbException {
        // Runs on the main thread; it unregisters so a second post is ignored, then lays out the
        // balloons and starts the loop directly, since onResume skipped it while isGamePlay was
        // true.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog.cancel();
        }
        EventBus.getDefault().unregister(this);
        options = balloonGameKheliyeAnswerData.getOptions();
        isGamePlay = false;
        canEarned = balloonGameKheliyeAnswerData.getCanEarned();
        game_view.calculationForGame(options);
        game_view.onResumeMySurfaceView();
    }

    /**
     * Starts or restarts the loop unless the round is still waiting for data or has already ended.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isGamePlay && game_view != null) {
            game_view.onResumeMySurfaceView();
        }
    }

    @Override
    public void onStop() {
        // running is volatile, so the game thread sees the change at its next loop check.
        running = false;
        isUserStop = false;
        super.onStop();
    }
    /**
     * Back presses routed through OnBackPressedOnLessonsScreen do nothing on this screen; the
     * close button calls the activity's onBackPressed instead.
     */
    @Override
    public void onBackPressed() {

    }
}
