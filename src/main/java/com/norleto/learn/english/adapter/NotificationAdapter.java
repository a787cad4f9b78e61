/*
 * Shows notification entries as list rows, each with a title and a formatted modified date. The
 * constructor copies the given entries into its own list, so later changes to the caller's list do
 * not reach the adapter unless a new adapter is built. Rows are recycled through a holder kept in
 * each view's tag.
 */
package com.norleto.learn.english.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.vo.NotificationData;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends BaseAdapter{

    private List<NotificationData> announcementdata;
	private LayoutInflater mInflater;

	public NotificationAdapter(Context context,
			List<NotificationData> data) {
		mInflater = LayoutInflater.from(context);

		announcementdata = new ArrayList<NotificationData>();
		// Null or empty input leaves the list empty, so getCount returns 0.
		if (data != null && data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				announcementdata.add(data.get(i));
			}
		}
	}

	private static class ViewHolder {
        TextView title_tx;
        TextView description_tx;
		TextView date_time_tx;


	}

	@Override
	public int getCount() {
		return announcementdata.size();
	}

	@Override
	public Object getItem(int index) {
		// Out-of-range indexes return null rather than throwing.
		if(index < 0 || index >= announcementdata.size())
			return null;
		return announcementdata.get(index);
    }

	@Override
	public long getItemId(int index) {
        // Each row reports id 0.
        return 0;
    }

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder;

		if (view == null) {
			// Get a new instance of the row layout view
			view = mInflater.inflate(R.layout.notification_data,viewgroup, false);

			// Hold the view objects in an object,
			// so they don't need to be re-fetched
			holder = new ViewHolder();
			holder.title_tx = (TextView) view.findViewById(R.id.title_tx);
			holder.date_time_tx = (TextView) view.findViewById(R.id.time_tx);

			// Cache the view objects in the tag,
			// so they can be re-accessed later
			view.setTag(holder);
		} else {
			// A recycled row already carries its holder, set when it was first inflated.
			holder = (ViewHolder) view.getTag();
		}
		holder.title_tx.setText(announcementdata.get(i).title);

		// The raw modified date is turned into display text by the shared helper before binding.
		String date_time = AppCommon.getDateTimeInFormat(announcementdata.get(i).modified_date);
		holder.date_time_tx.setText(date_time);

		return view;


	}
}
