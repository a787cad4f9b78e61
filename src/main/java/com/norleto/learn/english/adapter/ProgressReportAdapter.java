/*
 * Lists lessons as numbered rows with name, description and a progress icon chosen from the
 * lesson's stored score and the level's unlock state. getView reuses row views through Holder,
 * then looks up the score record in DatabaseDoor on each bind; the beginner level or test lessons
 * use a simple done/continue check, while other lessons check whether the selected level is
 * unlocked and otherwise lock rows from the fourth onward unless that lesson is unlocked on its
 * own. The lesson list is supplied through setAllLessons.
 */
package com.norleto.learn.english.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.pojo.lesson.Lessons;

import java.util.ArrayList;

/**
 * Adapter listing lessons together with their progress status
 *
 */
public class ProgressReportAdapter extends BaseAdapter {
	/**
	 * Caches the row's child views in the view tag so recycled rows skip the findViewById lookups.
	 */
	public static class Holder {
		public TextView number;
		public TextView title;
		public TextView description;
		public ImageView progress;
	}

	public Context context;
	public ArrayList<Lessons> allLessons=new ArrayList<>();

	public ProgressReportAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return allLessons.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		Holder holder;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.list_item_progress_report, null);
			holder = new Holder();
			holder.number = view.findViewById(R.id.text_serial);
			holder.title = view.findViewById(R.id.text_title);
			holder.description = view.findViewById(R.id.text_description);
			holder.progress = view.findViewById(R.id.image_progress);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// Rows are numbered from 1, so index 0 shows "1".
		holder.number.setText(((i + 1) + ""));
		holder.title.setText(allLessons.get(i).getName());
		holder.description.setText(allLessons.get(i).getDescription());

		DatabaseDoor doordatabase = DatabaseDoor.getInstance(context);
		String type = allLessons.get(i).getLessonType();
		// A missing lesson type becomes empty so the equalsIgnoreCase checks below never run on
		// null.
		if (type == null) {
			type = "";
		}

		String selectedLevel = ApplicationSession.getLevel(context);
		if (selectedLevel.equalsIgnoreCase("beginner") || type.equalsIgnoreCase("TEST")) {
			LessonScoreDetails ld = doordatabase.getLessonScoreDetails(allLessons.get(i).getId());
			if (ld != null) {

				// Here equal values mean done even when both are zero, unlike the later branches
				// that also require a positive total score.
				if (ld.getCanCoinEarn() == ld.getTotalScore()) {
					holder.progress.setImageResource(R.drawable.lesson_done);
				} else {
					holder.progress.setImageResource(R.drawable.lesson_continue);
				}

			} else {
				// Resource 0 clears the icon so a recycled row does not keep a previous lesson's
				// status.
				holder.progress.setImageResource(0);
			}

		} else if (type.equalsIgnoreCase("TEST")) {
			LessonScoreDetails ld = doordatabase.getLessonScoreDetails(allLessons.get(i).getId());
			if (ld != null) {

				if (ld.getTotalScore() > 0 && ld.getCanCoinEarn() == ld.getTotalScore()) {
					holder.progress.setImageResource(R.drawable.lesson_done);
				} else if (ld.getCanCoinEarn() > ld.getTotalScore()
						&& ld.getCanCoinEarn() > 0) {
					holder.progress
							.setImageResource(R.drawable.lesson_continue);
				} else {
					holder.progress.setImageResource(0);
				}

			} else {
				holder.progress.setImageResource(0);
			}
		} else {

			// Stays null if the unlock lookup throws, and the Boolean.TRUE check then treats the
			// level as locked.
			Boolean isSubscribe = null;
			try {
				isSubscribe = doordatabase.isLeveUnlock(context, selectedLevel);
			} catch (final Exception ex) {
				ex.printStackTrace();
			}

			if (Boolean.TRUE.equals(isSubscribe)) {

				LessonScoreDetails ld = doordatabase.getLessonScoreDetails(allLessons.get(i).getId());
				if (ld != null) {

					if (ld.getTotalScore() > 0 && ld.getCanCoinEarn() == ld.getTotalScore()) {
						holder.progress.setImageResource(R.drawable.lesson_done);
					} else if (ld.getCanCoinEarn() > ld.getTotalScore() && ld.getCanCoinEarn() > 0) {
						holder.progress.setImageResource(R.drawable.lesson_continue);
					} else {
						holder.progress.setImageResource(0);
					}

				} else {
					holder.progress.setImageResource(0);
				}

			} else {


				// Only rows at index 3 or more can show the lock; for example, index 2 whose
				// unlocked status is false still shows its score icon, while index 3 in the same
				// state shows the lock.
				if (doordatabase.getUnlockedLessonsStatus(context, allLessons.get(i).getId()) == false && i >= 3) {
					holder.progress.setImageResource(R.drawable.lesson_lock);
				} else {


					LessonScoreDetails ld = doordatabase.getLessonScoreDetails(allLessons.get(i).getId());
					if (ld != null) {

						if (ld.getTotalScore() > 0 && ld.getCanCoinEarn() == ld.getTotalScore()) {
							holder.progress.setImageResource(R.drawable.lesson_done);
						} else if (ld.getCanCoinEarn() > ld.getTotalScore()
								&& ld.getCanCoinEarn() > 0) {
							holder.progress.setImageResource(R.drawable.lesson_continue);
						} else {
							holder.progress.setImageResource(0);
						}

					} else {
						holder.progress.setImageResource(0);
					}

				}

			}

		}
		return view;
	}

	/**
	 * Replaces the list reference without copying; the ListView redraws only after
	 * notifyDataSetChanged is called.
	 */
	public void setAllLessons(ArrayList<Lessons> allLessons) {
		this.allLessons = allLessons;

	}

	public ArrayList<Lessons> getAllLessons() {
		return allLessons;
	}
}
