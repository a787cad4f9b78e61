/*
 * Runs a letter-unscrambling quiz screen: the answer's letters, shuffled, fill an input grid, and
 * tapping a tile moves its letter onto an output grid in tap order. Check compares the output
 * letters with the answer, then shows a reward animation or explanation dialog on success, or a
 * retry/skip dialog on failure. The fragment-wide fields data, attempts, coins and isGameActive
 * carry state between the click listeners and dialogs. Continue and Skip record the lesson score,
 * remove this fragment and hand the next screen's type and id to the hosting activity.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.adapter.ExpandableHeightGridView;
import com.norleto.learn.english.adapter.WordScrabbleGridViewAdapter;
import com.norleto.learn.english.adapter.WordScrabbleGridViewOutputAdapter;
import com.norleto.learn.english.constants.ScoreAndProgressManager;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.helpers.Text2SpeechHandler;
import com.norleto.learn.english.model.contract.OnBackPressedOnLessonsScreen;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.screenstype.ScrabbleGameType3;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordScrabbleGameFragment extends CommonBaseFragment implements
		OnBackPressedOnLessonsScreen {

	/**
	 * Hosting activity, cast in onAttach and cleared in onDetach; used to move on to the next
	 * screen after this one is removed.
	 */
	private OnFragmentScreenSwitch mListener;
	ExpandableHeightGridView inputWordsBoard, outputWordsBoard;
	/**
	 * Letters the player has picked, in tap order; the same list is handed to both adapters, and
	 * Try Again clears it.
	 */
	private ArrayList<String> mWord;
	private TextView tvQuestion;
	private LinearLayout bottomLayout;
	private View view;

	// initializing the words board GridView Adapter
	private WordScrabbleGridViewAdapter adapter;
	// initializing the words board GridView OutputAdapter
	private WordScrabbleGridViewOutputAdapter adapterOutput;
	private ArrayList<String> mAnswer;
	private ImageView mContentView;
	private ProgressBar screenProgress;
	private Button buttonCheck;
	private String value;
	private String description;
	/**
	 * Number of Check presses; a reward is only given when the first Check is correct, and
	 * initWord adds to the running total only while this is still zero.
	 */
	private List<String> data = Collections
			.synchronizedList(new ArrayList<String>());
	private String lessonId;
	private int attempts;
	/**
	 * Coins actually awarded, passed with canEarned to updateLessonScore; 0 unless solved on the
	 * first attempt.
	 */
	private int coins = 0;
	private int canEarned = 0;
	/**
	 * Set false after a correct answer so later taps on either grid are ignored.
	 */
	private boolean isGameActive = true;
	private Text2SpeechHandler t2sHandler = null;

	/**
	 * Only the "screen_id" argument is read back, in onCreate.
	 */
	public static WordScrabbleGameFragment newInstance(String param1,
			String param2) {
		WordScrabbleGameFragment fragment = new WordScrabbleGameFragment();
		Bundle args = new Bundle();
		args.putString("screen_id", param1);
		args.putString("param2", param2);
		fragment.setArguments(args);
		return fragment;
	}

	public WordScrabbleGameFragment() {
	}

	/**
	 * Shows the reward overlay with the awarded coin count, for example coins = 10 gives "10+",
	 * and plays the translate animation on it.
	 */
	public void animate() {
		final RelativeLayout rl = (RelativeLayout) view
				.findViewById(R.id.right_answer_layout);
		rl.setVisibility(View.VISIBLE);

		TextView tv = (TextView) view.findViewById(R.id.tv_title);

		String buildText = coins + "+";
		tv.setText(buildText);

		Animation translateAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.translate);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			// The explanation dialog is chained to the end of the animation so the two do not
			// overlap; with no description, the overlay just disappears.
			@Override
			public void onAnimationEnd(Animation arg0) {
				rl.setVisibility(View.GONE);
				if (description != null && description.length() > 0) {
					showRightAnswerDialog();
				}
			};
		});
		rl.startAnimation(translateAnimation);
	}

	/**
	 * Each call counts as one attempt, even when the lengths differ.
	 */
	public void checkWinOrLose(List<String> outputList) {
		boolean isWin = true;

		int size = outputList.size();
		attempts++;
		for (String key : mAnswer) {
			Log.e("", "word-is:" + key);
		}
		for (String outputKey : outputList) {
			Log.e("", "output-word-is:" + outputKey);
		}

		// A win needs the same number of letters and a case-insensitive match at every position;
		// for answer "cat", [C, A, T] wins, while [c, t, a] fails at index 1 and a two-letter
		// entry fails on size alone.
		if (size == mAnswer.size()) {
			// Iterate through the entered words check if
			// it matches to the words in wordlist

			for (int i = 0; i < outputList.size(); i++) {
				Log.e("",
						"match:" + mAnswer.get(i) + "," + outputList.get(i));

				if (!mAnswer.get(i).equalsIgnoreCase(outputList.get(i))) {
					isWin = false;
					break;
				}
			}
		} else {
			isWin = false;
		}

		String key = "";
		for (String word : mAnswer) {
			key = key + word;
		}

		if (isWin) {
			showCorrectAnswerAlert();
		} else {
			showWrongAnswerAlert();
		}
	}

	/**
	 * Fills both boards from the inherited screen data and works out where Continue will lead;
	 * getScreenData can throw SnappydbException.
	 */
	public void initWord() throws SnappydbException {
		List<String> inputList = new ArrayList<String>();

		// A next screen id of "-1" means there is no following lesson screen, so the score screen
		// comes next.
		if (!nextScreenId.equals("-1")) {
			nextScreenType = dbObject.getScreenData(nextScreenId).getDetail().getScreenType();
		} else {
			nextScreenType = ScreenType.SCORE_SCREEN;
		}

		canEarned = screen.getCoinEarned();
		// Adds to a running total only before the first Check, so Try Again does not add it again.
		if (attempts == 0) {
			ScoreAndProgressManager.canEarnCoins += canEarned;
		}
		lessonId = screen.getLessonId();
		Log.e("", "coins:" + canEarned + "," + lessonId);

		ScreenType screenType = screenDetails.getScreenType();

		// Rebuilt on each call, so Try Again starts from a fresh answer list.
		mAnswer = new ArrayList<String>();
		ScrabbleGameType3 wordGameType7 = null;
		// Only WORD_GAME_TYPE_3 screens are handled; for any other type both letter lists stay
		// empty and the boards show nothing.
		if (screenType.equals(ScreenType.WORD_GAME_TYPE_3)) {
			wordGameType7 = (ScrabbleGameType3) screenDetails;

			String question = wordGameType7.getQuestion();
			description = wordGameType7.getDescription();
			wordGameType7.getImageUrl();
			tvQuestion.setText(question.trim());

			String answer = wordGameType7.getAnswer().trim();
			String word2 = wordGameType7.getOrderedString().trim();

			Log.e("", "**question:" + question + "," + "answer:"
					+ answer);

			// Every character of the trimmed answer becomes its own one-letter string, so "dog"
			// gives [d, o, g] and a space inside the answer would also become a tile.
			char[] ca = answer.toCharArray();
			for (int index = 0; index < ca.length; index++) {
				mAnswer.add("" + ca[index]);
			}

			char[] input = word2.toCharArray();

			for (int i = 0; i < input.length; i++) {
				inputList.add("" + input[i]);
			}
		}

		// Only the input tiles are shuffled; mAnswer keeps its order because checkWinOrLose
		// compares by position.
		Collections.shuffle(inputList);

		inputWordsBoard.setVisibility(View.VISIBLE);

		adapter.setList(inputList);
		adapterOutput.setList(mAnswer);
		adapter.notifyDataSetChanged();
		adapterOutput.notifyDataSetChanged();
	}

	/**
	 * Wires the Check/Continue button and both grids; it must run after onCreateView has looked up
	 * the views and created the adapters.
	 */
	public void initialize() {

		buttonCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// One button serves two roles, chosen by its current label, which
				// showCorrectAnswerAlert switches from Check to Continue.
				if (buttonCheck.getText().toString().equalsIgnoreCase("check")) {
					List<String> list = adapterOutput.getItems();
					checkWinOrLose(list);
				} else if (buttonCheck.getText().toString()
						.equalsIgnoreCase("continue")) {
					ScoreAndProgressManager.updateLessonScore(canEarned, coins,
							lessonId);

					// The fragment is removed before the listener is told to continue, so the next
					// screen is not shown on top of this one.
					getActivity().getSupportFragmentManager()
							.beginTransaction().remove(WordScrabbleGameFragment.this).commit();
					mListener.OnScreenContinue(nextScreenType,
							nextScreenId);
				}
			}
		});

		// Maintaining list of output words
		// Assigned listener in order to identify the user click events

		outputWordsBoard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView,
					View selectedView, int position, long id) {

				// Tapping an output tile takes that letter back off the output board.
				if (isGameActive) {
					String result = "";
					RelativeLayout layout = (RelativeLayout) selectedView;

					TextView textView = (TextView) layout.getChildAt(0);
					result = textView.getText().toString();

					List<String> outputList = adapterOutput.getItems();

					if (outputList.size() > 0) {

						for (int i = 0; i < outputList.size(); i++) {

							// The loop removes only the entry whose index equals the tapped
							// position, and does nothing if the position is past the end.
							if (position == i) {
								outputList.remove(i);
								break;
							}

						}
						adapterOutput.notifyDataSetChanged();
						outputWordsBoard.invalidateViews();
						outputWordsBoard.setAdapter(adapterOutput);

						// The input adapter gets the shared picked-letter list so it can redraw
						// the tile state from it.
						adapter.setData(data);
						inputWordsBoard.invalidateViews();
						adapter.notifyDataSetChanged();
						inputWordsBoard.setAdapter(adapter);
					}
					// With nothing left on the output board there is nothing to check, so the
					// button is hidden again.
					if (outputList.size() == 0) {
						buttonCheck.setVisibility(View.INVISIBLE);
					}
				}

			}
		});
		// Maintaining list of input words
		// Assigned listener in order to identify the user click events
		inputWordsBoard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView,
					View selectedView, int position, long id) {
				if (isGameActive) {
					LinearLayout layout = (LinearLayout) selectedView;
					TextView textView = (TextView) layout.getChildAt(0);
					// A hidden letter means the tile was already used, so a second tap on it adds
					// nothing.
					if (textView.getVisibility() == View.VISIBLE) {
						textView.setVisibility(View.INVISIBLE);
						buttonCheck.setVisibility(View.VISIBLE);
						value = textView.getText().toString();
						// Appending here keeps data in tap order, and that order is what Check
						// compares against the answer.
						data.add(value);

						adapter.setRepeated("");
						adapterOutput.setData(data);
						outputWordsBoard.invalidateViews();
						outputWordsBoard.setAdapter(adapterOutput);
					}
				}
			}
		});

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails fast with a clearer message if the host activity does not implement
			// OnFragmentScreenSwitch.
			mListener = (OnFragmentScreenSwitch) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			screenId = getArguments().getString("screen_id");
		}
		// Created here so the answer can be spoken once it is solved.
		t2sHandler = new Text2SpeechHandler(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.fragment_word_scrabble_game, container, false);
		
		ImageView imageViewPop  = (ImageView)  view.findViewById(R.id.report_screen);
		imageViewPop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doReportScreen();
			}
		});

		inputWordsBoard = (ExpandableHeightGridView) view.findViewById(R.id.gridview1);
		outputWordsBoard = (ExpandableHeightGridView) view.findViewById(R.id.gridviewTop);
		bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
		buttonCheck = (Button) view.findViewById(R.id.btn_check);
		buttonCheck.setVisibility(View.INVISIBLE);

		//Code for keyboard
		adapter = new WordScrabbleGridViewAdapter(getActivity());
		adapterOutput = new WordScrabbleGridViewOutputAdapter(getActivity());

		inputWordsBoard.setAdapter(adapter);
		outputWordsBoard.setAdapter(adapterOutput);
		inputWordsBoard.setExpanded(true);
		outputWordsBoard.setExpanded(true);

		tvQuestion = (TextView) view.findViewById(R.id.tv_question);
		mContentView = (ImageView) view.findViewById(R.id.image_content);
		screenProgress = (ProgressBar) view.findViewById(R.id.progress_screens);
		// Progress comes from the shared score manager rather than from this screen's own state.
		screenProgress.setProgress(ScoreAndProgressManager.updateProgress());

		ImageView closeImage = (ImageView) view.findViewById(R.id.image_close);
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().onBackPressed();
			}
		});

		// Listeners are attached before the data load, so the grids respond even if initWord
		// throws.
		initialize();

		// InitializeScreenData runs before initWord, which reads the inherited screen fields; on a
		// database error the trace is printed and the view is still returned, possibly with empty
		// boards.
		try {
			InitializeScreenData();
			initWord();
		} catch (SnappydbException e) {
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	/**
	 * Receives Bitmap events on the main thread and shows them in the content image; null events
	 * are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Bitmap event) {
		if (event != null) {
			mContentView.setImageBitmap(event);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The check avoids registering twice when the fragment resumes again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Reads the answer aloud only when the app's sound setting is on.
	 */
	public void showCorrectAnswerAlert() {
		// Answer statement
		String key = "";
		for (String word : mAnswer) {
			key = key + word;
		}

		if (t2sHandler != null) {
			if (AppCommon.appSoundStatus(getActivity())) {
				t2sHandler.speakOut(key);
			}
		}

		// Freezes the boards once solved, then rewards only a first-attempt win; a later win skips
		// the animation and goes straight to the explanation dialog.
		isGameActive = false;
		if (attempts == 1) {
			coins = canEarned;
			animate();
		} else {
			coins = 0; // no coins unless solved on the first attempt.
			if (description != null && description.length() > 0) {
				showRightAnswerDialog();
			}
		}
		// Changing the label switches the shared button's click handler to the Continue branch.
		buttonCheck.setText("Continue");

	}

	/**
	 * Shows the description full-screen; its Continue button does the same score update, removal
	 * and hand-off as the main Continue button.
	 */
	public void showRightAnswerDialog() {

		final Dialog dialog = new Dialog(getActivity(),
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_right_answer);
		Button btnContinue = (Button) dialog.findViewById(R.id.btnContinue);

		TextView tvDescription = (TextView) dialog
				.findViewById(R.id.tv_description);

		tvDescription.setText(description);

		btnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dialog.cancel();
					ScoreAndProgressManager.updateLessonScore(canEarned, coins,
							lessonId);

					getActivity().getSupportFragmentManager().beginTransaction().remove(
							WordScrabbleGameFragment.this).commit();
					mListener.OnScreenContinue(nextScreenType, nextScreenId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				dialogInterface.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * On a wrong answer the player may retry or skip; the description is shown if there is one,
	 * otherwise fixed fallback text.
	 */
	public void showWrongAnswerAlert() {

		final Dialog dialog = new Dialog(getActivity(),
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.custom_question_alert);

		TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
		TextView tvDescription = (TextView) dialog
				.findViewById(R.id.tv_description);

		if (description != null && description.length() > 0) {
			tvDescription.setText(description);
		} else {
			tvDescription.setText("पुनः प्रयास करे");
		}

		Button btnSkip = (Button) dialog.findViewById(R.id.btnSkip);
		Button btnTryAgain = (Button) dialog.findViewById(R.id.btnTryAgain);

		btnTryAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				try {
					// Clearing the shared list empties the output board and frees the used input
					// tiles before initWord reshuffles them.
					data.clear();
					adapterOutput.setData(data);
					outputWordsBoard.invalidateViews();
					outputWordsBoard.setAdapter(adapterOutput);
					inputWordsBoard.invalidateViews();
					adapter.setData(data);
					inputWordsBoard.setAdapter(adapter);
					// attempts is already nonzero here, so initWord does not add the coins again.
					initWord();
				} catch (SnappydbException e) {
					e.printStackTrace();
				}
			}
		});

		btnSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// Skipping still records the score, with coins still 0 because nothing was solved.
				ScoreAndProgressManager.updateLessonScore(canEarned, coins,
						lessonId);

				getActivity().getSupportFragmentManager().beginTransaction()
				.remove(WordScrabbleGameFragment.this).commit();
				mListener.OnScreenContinue(nextScreenType, nextScreenId);
			}
		});
		dialog.show();
	}

	/**
	 * Left empty, so back presses passed to this screen through OnBackPressedOnLessonsScreen do
	 * nothing.
	 */
	@Override
	public void onBackPressed() {
	}
}
