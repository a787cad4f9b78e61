/*
 * Shows one lesson screen: an HTML body taken from the screen's TipsScreen details in a WebView, a
 * progress bar, a report icon, a close icon and a Continue button. onCreate reads the screen id
 * from the arguments. onCreateView builds the controls and then calls InitializeScreenData and
 * loadData, which use fields inherited from CommonBaseFragment. Continue looks up the next screen,
 * removes this fragment and reports that screen to the host activity, which onAttach requires to
 * implement OnFragmentScreenSwitch.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.ScoreAndProgressManager;
import com.norleto.learn.english.model.contract.OnBackPressedOnLessonsScreen;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.screenstype.TipsScreen;
import com.snappydb.SnappydbException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Fragment that shows a tips screen.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentScreenSwitch} interface.
 * Use the {@link TipsScreenFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TipsScreenFragment extends CommonBaseFragment implements
		OnBackPressedOnLessonsScreen {
	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "screen_id";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;
	private View view;
	private TextView contents;
	private Button buttonContinue;
	private ScreenType nextScreenType;
	private ImageView reportScreen;
	private ProgressBar screenProgress;

	public TipsScreenFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment TipsScreenFragment.
	 */
	public static TipsScreenFragment newInstance(String param1, String param2) {
		TipsScreenFragment fragment = new TipsScreenFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public void loadData() throws UnsupportedEncodingException, SnappydbException{
		String contentsBody="";
		Log.e("nx", "current screen type:"+screenDetails.getScreenType());
		Log.e("nx", "##Next ScreenId:"+nextScreenId);

		// A next id of "-1" means no further lesson screen, so the score screen follows; any other
		// id is looked up in dbObject for its screen type.
		if(nextScreenId.equals("-1")) {
			nextScreenType = ScreenType.SCORE_SCREEN;
		}else{
			nextScreenType = dbObject.getScreenData(nextScreenId).getDetail().getScreenType();
		}

		// Throws ClassCastException when screenDetails is not a TipsScreen.
		TipsScreen quoteWithProgressScreen = (TipsScreen) screenDetails;
		contentsBody = quoteWithProgressScreen.getContents();


		WebView webView = (WebView) view.findViewById(R.id.webview_contents);
		webView.getSettings().setJavaScriptEnabled(true);

		//Transparent WebView background
		webView.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));

		String dataStr = "Content"+contentsBody;
		// URLDecoder turns '+' into a space, so literal pluses are escaped as %2B first and decode
		// back to '+'. Example: "a+b%20c" becomes "a%2Bb%20c", then "a+b c".
		String decodedBodyString =	URLDecoder.decode(contentsBody.replace("+", "%2B"), "UTF-8").replace("%2B", "+");
		dataStr = "Content"+decodedBodyString;

		// A null base URL with text/html and utf-8 renders the decoded string as a page, with
		// JavaScript enabled above.
		webView.loadDataWithBaseURL(null, decodedBodyString, "text/html", "utf-8", null);
	}

	/**
	 * Set in onAttach and cleared in onDetach; the Continue handler calls it to move on.
	 */
	private OnFragmentScreenSwitch mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails at attach time when the host activity does not implement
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
			screenId = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.fragment_tips_screen, container, false);
		reportScreen = (ImageView) view.findViewById(R.id.report_screen);
		reportScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doReportScreen();
			}
		});
		buttonContinue = (Button) view.findViewById(R.id.btn_continue);
		screenProgress = (ProgressBar) view.findViewById(R.id.progress_screens);

		int progressPercentage = ScoreAndProgressManager.updateProgress();
		screenProgress.setProgress(progressPercentage);
		
		// Must follow the buttonContinue lookup, since initControls sets its listener.
		initControls();

		ImageView closeButton = view.findViewById(R.id.image_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		// An encoding or database error is only printed; the view is still returned, possibly with
		// no content loaded.
		try {
			InitializeScreenData();
			loadData();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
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
	

	public void initControls() {
		buttonContinue.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				try {
					// The next id and type are read again at click time. Any exception is
					// swallowed, which leaves the values set earlier, such as by loadData.
					screen = dbObject.getScreenData(screenId);
					nextScreenId = screen.getNext();
					nextScreenType = dbObject.getScreenData(nextScreenId).getDetail().getScreenType();

				} catch (Exception ex) {

				}



				// Both branches queue removal of this fragment with commit, which runs later on
				// the main thread, and then call the listener; for the last screen the type passed
				// is SCORE_SCREEN.
				if (!nextScreenId.equals("-1")) {
					getActivity().getSupportFragmentManager().beginTransaction()
							.remove(TipsScreenFragment.this).commit();
					mListener.OnScreenContinue(nextScreenType, nextScreenId);
				} else {
					// Reached when this is the last screen. The score screen comes next.
					getActivity().getSupportFragmentManager().beginTransaction()
							.remove(TipsScreenFragment.this).commit();
					mListener.OnScreenContinue(ScreenType.SCORE_SCREEN, nextScreenId);
				}
			}
		});
	}

	/**
	 * Empty body: a back press delivered through OnBackPressedOnLessonsScreen leaves this screen
	 * unchanged.
	 */
	@Override
	public void onBackPressed() {

	}
}
