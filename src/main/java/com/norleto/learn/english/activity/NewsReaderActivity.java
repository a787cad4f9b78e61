/*
 * Shows a list of daily news articles, loaded either from the server or from the local database on
 * a worker thread, and opens a detail fragment for a tapped article. init picks the source from a
 * notification flag in the intent or session, from connectivity, and from whether the database
 * asks for a new API call. fetchDailyNewsFromServer and showDataFromDB report their outcome as
 * posts on the default EventBus, which the onEventMainThread handlers receive on the main thread.
 * A NewsArticle[] event builds a new ListViewNewsAdapter, while every other result type only swaps
 * the progress view for the list. That adapter is shared by the list callbacks and the fragment
 * listener methods, which remove or bookmark articles through it.
 */
package com.norleto.learn.english.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ab;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norleto.learn.english.Common.ApplicationSession;
import com.norleto.learn.english.R;
import com.norleto.learn.english.adapter.ListViewNewsAdapter;
import com.norleto.learn.english.database.DatabaseDoor;
import com.norleto.learn.english.exception.NorletoException;
import com.norleto.learn.english.fragments.NewsArticleDetailFragment;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.network.Network;
import com.norleto.learn.english.utils.DebugHandler;
import com.norleto.learn.english.utils.Utils;
import com.norleto.learn.english.vo.NewsArticle;
import com.norleto.learn.english.vo.NewsVO;
import com.norleto.learn.english.vo.pojo.Screen;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewsReaderActivity extends FragmentActivity implements NewsArticleDetailFragment.OnFragmentNewsInteractionListener {
	List<NewsArticle> worldpopulationlist = new ArrayList<NewsArticle>();
	ListView list;
	private LinearLayout mProgress;
	/**
	 * Public and static, so it is reachable without a reference to this activity; onCreate
	 * replaces it and onDestroy sets it to null, so it is null once the activity is gone.
	 */
	public static Handler handler;
	ListViewNewsAdapter listviewadapter;
	/**
	 * Copy of the intent extra isNewsNotification; a value of 1 makes init fetch from the server
	 * when online, after which it is reset to 0.
	 */
	private int isNotification = 0;
	String[] rank;
	String[] country;
	String[] population;
	int[] flag;
	RelativeLayout fContent,headerLayout;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_reader);
		if (getIntent() != null) {
			// Defaults to 0 when the extra is absent, so only an explicit 1 counts as a news
			// notification.
			isNotification = getIntent().getIntExtra(
					"isNewsNotification", 0);
		}

		// The isRegistered check avoids a second registration; registering before init ensures the
		// events posted by the loader threads reach the onEventMainThread methods.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		ImageView bk_btn = (ImageView) findViewById(R.id.image_back);
		bk_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		ImageView refresh_btn = (ImageView) findViewById(R.id.image_refresh);
		refresh_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchDailyNewsFromServer();
			}
		});



		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		fContent = (RelativeLayout) findViewById(R.id.content);
		list = (ListView) findViewById(R.id.mList);
		mProgress = (LinearLayout) findViewById(R.id.layout_progress);
		// The progress view stays up until the first result event swaps it for the list.
		mProgress.setVisibility(View.VISIBLE);
		list.setVisibility(View.GONE);

		// Created on the main thread, so handleMessage and refreshList run there; only what == 1
		// has an action and other codes are ignored.
		handler = new Handler() {

			@Override
			public void handleMessage(final Message msg) {

				switch (msg.what) {
				case 1:

					DebugHandler.Log("handler called");
					refreshList();
					break;
				}
			}
		};

		// listviewadapter is assigned only when a NewsArticle[] event arrives, and the modal
		// choice mode is switched on in that same handler, so these callbacks run against a filled
		// adapter.
		list.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

			@Override
			public void onItemCheckedStateChanged(ActionMode mode,
					int position, long id, boolean checked) {
				// Hide the header and show the selection count in the CAB
				headerLayout.setVisibility(View.GONE);
				mode.setTitle(list.getCheckedItemCount() + " Selected");
				listviewadapter.toggleSelection(position);
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode,
					MenuItem item) {
				// Respond to clicks on the actions in the CAB
				switch (item.getItemId()) {
				case R.id.delete:
					SparseBooleanArray selected = listviewadapter
							.getSelectedIds();
					// Walks the selected keys from the highest position down, so removing an item
					// does not shift the positions still to be removed; with positions 2 and 5
					// selected, 5 goes first and 2 still points at the same article.
					for (int i = (selected.size() - 1); i >= 0; i--) {
						// Entries may be present with a false value, so only positions set to true
						// are removed.
						if (selected.valueAt(i)) {
							NewsArticle selecteditem = listviewadapter
									.getItem(selected.keyAt(i));
							listviewadapter.remove(selecteditem);


						}
					}
					mode.finish(); // Action picked, so close the CAB
					return true;
				default:
					return false;
				}
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// Inflate the menu for the CAB
				MenuInflater inflater = mode.getMenuInflater();
				inflater.inflate(R.menu.menu_news_reader, menu);
				return true;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				// Clear the selection and show the header again
				listviewadapter.removeSelection();
				headerLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				// Returning false tells the framework the menu needs no update.
				return false;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
									final int position, final long id) {


				fContent.setVisibility(View.VISIBLE);
				NewsArticleDetailFragment mLearnScreenFragment = NewsArticleDetailFragment.newInstance("", "");
				Bundle mBundle = new Bundle();
				// The id is read once and used both for the bookmark lookup and as an argument,
				// together with the headline, for the detail fragment.
				String newsId = listviewadapter.getNewsId(position);
				mBundle.putString("newsId",newsId);
				mBundle.putBoolean("isBookmarked",listviewadapter.isThisNewsBookmarked(newsId,false));
				mBundle.putString("newsHeadline",listviewadapter.getNewsHeadline(position));
				mLearnScreenFragment.setArguments(mBundle);
				// The class's simple name is used as the tag; onBackPressed later looks the
				// fragment up by this string.
				String tag = mLearnScreenFragment.getClass().getSimpleName();

				getSupportFragmentManager().a()
						.a(R.anim.enter_from_left, R.anim.exit_to_right)
						.b(R.id.content, mLearnScreenFragment, mLearnScreenFragment.getClass().getSimpleName())
						.a(tag)
						.b();

			}
		});

		init();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the detail container whenever the activity returns to the foreground, including
		// the first start, so the list shows until an item is tapped.
		fContent.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Pending messages are dropped before the static handler is nulled, so a queued refresh
		// cannot reach refreshList after destruction.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		super.onDestroy();
	}

	/**
	 * Shows the list with whatever adapter it already has and hides the progress view; every
	 * result event except NewsArticle[] ends here.
	 */
	private void showListWithoutData() {
		list.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.GONE);
	}

	public void onEventMainThread(Screen[] mData) {
		showListWithoutData();
	}

	public void onEventMainThread(NorletoException mException) {
		showListWithoutData();
	}

	public void onEventMainThread(Exception mException) {
		showListWithoutData();
	}

	/**
	 * Receives the false posted by showDataFromDB when the database holds no articles.
	 */
	public void onEventMainThread(Boolean mHasData) {
		showListWithoutData();
	}

	// updating the UI
	public void refreshList() {
		// Notifies the adapter and then reattaches it; listviewadapter must already be set, since
		// it is only created on a NewsArticle[] event.
		listviewadapter.notifyDataSetChanged();
		list.setAdapter(listviewadapter);
	}


	public void init() {
		DebugHandler.Log("Init called....");
		Network network = new Network(this);

		DebugHandler
				.Log(""
						+ "NorletoGcmListenerService.isDailyLearningNotificationRecieved:"
						+ ApplicationSession
								.getDailyLearningNotificationRecievedFlag(this));

		// The session flag and the intent extra both force a fresh fetch; without a network a
		// toast is shown and the stored articles are loaded instead.
		boolean isDailyNewsNotification = ApplicationSession.getDailyNewsLearningNotificationRecievedFlag(this);

		if ((isDailyNewsNotification) || isNotification == 1) {


			if (network.getConnectivityStatus()) {
				isNotification = 0;

				fetchDailyNewsFromServer();
			} else {
				Utils.showToast(
						NewsReaderActivity.this,
						"Please Connect to Internet to Download Content");

				// condition for local data
				showDataFromDB();
			}

		} else if (!DatabaseDoor.getInstance(this)
				.isNeedToHitDailyNewsApi()) {

			// Reached when there is no notification and the database reports that no new API call
			// is needed, so no network check is made.
			showDataFromDB();

		} else {
			// The database asks for a new API call, but the stored data is used if the device is
			// offline.
			if (network.getConnectivityStatus()) {


				fetchDailyNewsFromServer();

			} else {
				// condition for local data
				showDataFromDB();
			}
		}
	}

	/**
	 * Shows the progress view and hides the list before starting the worker; the worker reports
	 * through EventBus posts or showDataFromDB, whose handlers restore the list on the main
	 * thread.
	 */
	public void fetchDailyNewsFromServer(){
		mProgress.setVisibility(View.VISIBLE);
		list.setVisibility(View.GONE);

		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					NewsVO mData = new CommonModel()
							.getDailyNewsData(NewsReaderActivity.this);

					if (mData != null) {
						NewsArticle[] mArticles = mData.getNewsArticles();
						if (mArticles != null && mArticles.length > 0) {

							// Save Data in Database here
							DatabaseDoor.getInstance(
									NewsReaderActivity.this)
									.insertDailyNewsData(mArticles);
							// Articles are stored, dailyNewsApiHit is called and the notification
							// flag is cleared before the articles are posted, so a later init sees
							// this fetch as done.
							DatabaseDoor.getInstance(NewsReaderActivity.this).dailyNewsApiHit();

							ApplicationSession
									.saveDailyNewsNotificationRecievedFlag(
											NewsReaderActivity.this, false);

							EventBus.getDefault().post(
									mArticles);
						} else {

							// With an empty article list the fallback is the stored Screen data;
							// its handler only shows the list and does not fill the adapter.
							Screen[] mLearingData = DatabaseDoor
									.getInstance(
											NewsReaderActivity.this)
									.getDailyLearingData2();

							if (mLearingData != null && mLearingData.length > 0) {
								Log.e("", "sending data:"
										+ mLearingData.length);
								EventBus.getDefault().post(mLearingData);
							} else {
								// With neither articles nor stored data, a NorletoException is
								// posted, and its handler only shows the list.
								NorletoException mException = new NorletoException(
										"Server has no data");
								EventBus.getDefault().post(mException);
							}

						}

					} else {
						Utils.showToast(
								NewsReaderActivity.this,
								"Server not responding");
						// A null response falls back to the database, read on a second worker
						// thread.
						showDataFromDB();
					}

				} catch (Exception e) {
					// Any failure in fetching, storing or posting ends in one Server Error! event;
					// the caught exception itself only reaches the log.
					NorletoException mException = new NorletoException(
							"Server Error!");
					EventBus.getDefault().post(mException);
					Log.e("", "Lessondata" + e.getMessage());
					DebugHandler.Log("Exception In Lesson" + e.toString());
				}

			}
		}).start();
	}

	/**
	 * Copies the array into an ArrayList and builds a fresh adapter each time, so earlier
	 * selections and removals are replaced; for an empty array no new adapter is built and the
	 * previous one stays attached.
	 */
	public void onEventMainThread(NewsArticle[] mData) {
		try {
			// Runs for every NewsArticle[] event, including data read back from the database, not
			// only after a server fetch; the API hit is recorded by the fetch itself.

			Log.e("","mData object size:"+mData.length);


			if (mData != null && mData.length > 0) {
				try {
					ArrayList<NewsArticle> data = new ArrayList<NewsArticle>();
					for (int j = 0; j < mData.length; j++) {
						data.add(mData[j]);
					}
					listviewadapter = new ListViewNewsAdapter(NewsReaderActivity.this,
							R.layout.news_listview_item, data ,list);
					listviewadapter.notifyDataSetChanged();
				} catch (Exception e) {
					Log.e("", "exc:" + e);
				}

			}


			list.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			list.setAdapter(listviewadapter);
			// Multi-choice modal mode is enabled only here, once an adapter exists, so the
			// contextual action bar set up in onCreate can start on a long press.
			list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);

		} catch (Exception e) {
			DebugHandler.Log("caught here:"+e.getMessage());
		}
	}

	/**
	 * Reads stored articles on a worker thread and posts the articles, false when none are stored,
	 * or the caught exception.
	 */
	public void showDataFromDB() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					NewsArticle[] mData = DatabaseDoor
							.getInstance(NewsReaderActivity.this)
							.getDailyNewsData();

					if (mData != null && mData.length > 0) {
						Log.e("", "showToast:" + "fromDB" + mData.length);
						EventBus.getDefault().post(mData);
					} else {
						EventBus.getDefault().post(false);
					}

				} catch (Exception e) {
					EventBus.getDefault().post(e);
				}

			}
		}).start();
	}

	@Override
	public void onBackPressed() {
		ab fm = getSupportFragmentManager();
		ab fm1 = getSupportFragmentManager();
		fm1.f();
		// Any exception in this block is swallowed, and the press then has no further effect.
		try {
			if (fm.e() > 0) {

				String fTag = fm.a(fm.e() - 1).e();
				Fragment fc = getSupportFragmentManager().a(fTag);

				Log.e("","currentFragment:"+fc);


				Log.e("", "onBackPressed:"
						+ fm.e() + ",lastFrag:" + fc.getTag());

				// When the top fragment is the detail fragment its container is hidden; any other
				// fragment leaves the press without further effect.
				if (fc instanceof NewsArticleDetailFragment) {
					fContent.setVisibility(View.GONE);
					fm.d();


				}


			} else {
				// Otherwise the activity's default back behaviour runs.
				super.onBackPressed();

			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onFragmentInteraction(String newsId) {
		ab fm = getSupportFragmentManager();
		ab fm1 = getSupportFragmentManager();
		fm1.f();
		try {
			if (fm.e() > 0) {
				fContent.setVisibility(View.GONE);
				fm.d();
				// Looks the article up by id rather than by position, since positions change as
				// items are removed, and drops it from the list after the detail view closes.
				NewsArticle mArticle = listviewadapter.getItem(listviewadapter.getPositionFromNewsId(newsId));
				listviewadapter.remove(mArticle);

			}
		} catch (Exception e) {}
	}

	@Override
	public void onAddToBookmark(String newsId) {
		final NewsArticle mArticle = listviewadapter.getItem(listviewadapter.getPositionFromNewsId(newsId));
		ArrayList<NewsArticle> articles = listviewadapter.getNewslist();

		// Toggles the bookmark: the stored flag is set to the opposite of what the adapter
		// reports, then the list is redrawn to show the new state.
		if(listviewadapter.isThisNewsBookmarked(newsId, true)){
			DatabaseDoor.getInstance(this).bookmarkNews(newsId, false);
		}else {
			DatabaseDoor.getInstance(this).bookmarkNews(newsId, true);
		}


		listviewadapter.notifyDataSetChanged();

	}

	@Override
	public void onNewsBackPressed() {
		// Routes the fragment's own back button through the same logic as the system back key.
		onBackPressed();
	}





}
