/*
 * Shows a five-page swipeable introduction and moves on to SelectGoalActivity when the bottom
 * button row is tapped. onCreate attaches the inner IntroAdapter to the ViewPager. The adapter
 * inflates each page on demand and fills in its text, image and background by position. As a page
 * becomes primary, the adapter recolors the indicator children of bottomPages and relabels the
 * skip text. The adapter reads the activity's bottomPages and skip fields, so both are looked up
 * before the adapter is attached. Setup errors go to DebugHandler instead of being thrown.
 */
package com.norleto.learn.english.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.utils.DebugHandler;

public class AppIntroActivity extends Activity {

	private ViewPager viewPager;
	private ViewGroup bottomPages;
	private int lastPage = 0;

	private TextView skip ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup, such as a missing view id, is reported and swallowed. The
		// activity then stays open in whatever state it had reached.
		try{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application_introduction);

		bottomPages = (ViewGroup) findViewById(R.id.bottom_pages);
		viewPager = (ViewPager) findViewById(R.id.intro_view_pager);
		skip = findViewById(R.id.tv_button);

		viewPager.setAdapter(new IntroAdapter());
		viewPager.setPageMargin(0);
		// With a limit of 1, only the current page and its direct neighbours stay inflated; pages
		// further away pass through destroyItem.
		viewPager.setOffscreenPageLimit(1);

		LinearLayout layoutSkip = findViewById(R.id.layout_button);

		layoutSkip.setOnClickListener((view) ->{
			ApplicationSession.saveApplicationIntroducationValue(this,0);
			// Finishing after the new activity starts keeps the intro off the back stack, so Back
			// from SelectGoalActivity does not reopen it.
			this.startActivity(new Intent(this,SelectGoalActivity.class));
			this.finish();
		});

		AnalyticsManager.sendAnalyticsEvent(this, EventConstants.AppIntroPageView,"");
		}catch (Exception e){
			DebugHandler.ReportException(this, e);
		}

	}

	protected void onResume() {
		super.onResume();
		AnalyticsManager.AddTrackEvent(this, "AppIntroSceeen", getClass().getSimpleName());
	}

	private class IntroAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// The view is inflated without a parent and then added at index 0 so the pager holds
			// it. The same view is returned as the page key, which isViewFromObject later matches
			// with equals.
			View v = View.inflate(container.getContext(), R.layout.intro_view_layout, null);

			TextView textView = v.findViewById(R.id.tv_header);

			TextView title = (TextView) v.findViewById(R.id.intro_title);

			TextView subTitle = (TextView) v.findViewById(R.id.intro_sub_title);

			ImageView imageView = (ImageView) v.findViewById(R.id.intro_image);
			LinearLayout layout  = v.findViewById(R.id.main_layout);

			container.addView(v, 0);

			// The header text is shown on the first page only.
			if(position == 0) {
				textView.setVisibility(View.VISIBLE);
			} else {
				textView.setVisibility(View.GONE);
			}

			// Positions 0 to 4 match getCount(); each one sets its own title, subtitle, drawable
			// and background color.
			switch (position) {
				case 0:
					title.setText("इंग्लिश बोलने का अभ्यास");
					subTitle.setText("बोलना शुरू करने के लिए यहाँ tap करे");

					imageView.setImageResource(android.R.color.transparent);
					imageView.setImageResource(R.drawable.speak_intro);
					layout.setBackgroundColor(getResources().getColor(R.color.intro_light_green));
					break;
				case 1:
					title.setText("इंग्लिश ग्रामर के सारे लेवल");
					subTitle.setText("लेवल बदलने के लिए यहाँ tap करे");

					imageView.setImageResource(android.R.color.transparent);
					imageView.setImageResource(R.drawable.lesson_start_intro);
					layout.setBackgroundColor(getResources().getColor(R.color.intro_orange));
					break;

				case 2:
					title.setText("Live Video Classes");
					subTitle.setText("Live Video Courses देखने के लिए यहाँ tap करे");

					imageView.setImageResource(android.R.color.transparent);
					imageView.setImageResource(R.drawable.course_intro);
					layout.setBackgroundColor(getResources().getColor(R.color.intro_voilet));
					break;

				case 3:

					title.setText("गेम खेलिए");
					subTitle.setText("गेम खेलने के लिए यहाँ tap करे");

					imageView.setImageResource(android.R.color.transparent);
					imageView.setImageResource(R.drawable.game_tutorial_image);
					layout.setBackgroundColor(getResources().getColor(R.color.intro_blue));
					break;


				case 4:
					title.setText("Unlimited Account में अपग्रेड करें");
					subTitle.setText("Unlimited Account में आपको मिलेगा ऐप का सबसे अच्छा अनुभव। सारे कोर्स और ऐप के लेवल फ्री हो जायेंगे और कोई भी विज्ञापन भी नहीं आएगा।");

					imageView.setImageResource(android.R.color.transparent);
					imageView.setImageResource(R.drawable.unlimited_account_intro);
					layout.setBackgroundColor(getResources().getColor(R.color.intro_light_blue));
					break;

			}

			return v;
		}



		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// A null observer is ignored instead of being passed to the superclass.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v.equals(obj);
		}

		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView((View) obj);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object obj) {
			super.setPrimaryItem(container, position, obj);

			// The indicator child whose index equals the position gets 0xff2ca5e0 and every other
			// child gets 0xffbbbbbb. For example, at position 2 with five children, child 2 is
			// highlighted and children 0, 1, 3 and 4 turn gray.
			int childCount = bottomPages.getChildCount();

			for(int i=0; i<childCount; i++){
				View currentPage = bottomPages.getChildAt(i);

				if (i == position) {
					currentPage.setBackgroundColor(0xff2ca5e0);
				} else {
					currentPage.setBackgroundColor(0xffbbbbbb);
				}

				// The label depends only on position, so every pass of the loop writes the same
				// text: "Let's Start" on position 4, otherwise "Skip". If bottomPages has no
				// children, the label is not touched.
				if(position ==4 ){
					skip.setText("Let's Start");
				}else {
					skip.setText("Skip");
				}

			}
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, and restoreState below ignores whatever it is given.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
	}
}
