/*
 * Lists lesson score history entries in a ListView, one row per entry, with the completion date
 * and time, the entry's source and its two coin values. Rows are reused through a ViewHolder kept
 * in the view tag. The completion time is stored as a string of milliseconds since the epoch and
 * is parsed again on every bind.
 */
package com.norleto.learn.english.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.vo.LessonScoreHistory;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class CoinDetailAdapter extends BaseAdapter {
    LessonScoreHistory[] lessonScoreHistories;
    Context context;

    public CoinDetailAdapter(Context context, LessonScoreHistory[] lessonScoreHistories) {
        this.context = context;
        this.lessonScoreHistories = lessonScoreHistories;
    }

    private ViewHolder createViewHolder(View v) {
        ViewHolder holder = new ViewHolder();
        holder.date = v.findViewById(R.id.coin_date);
        holder.lesson_tx = v.findViewById(R.id.lesson_tx);
        holder.balance_tx = v.findViewById(R.id.balance_tx);
        holder.earn_coin_tx = v.findViewById(R.id.earn_coin_tx);
        return holder;
    }

    private static class ViewHolder {
        public TextView date;
        public TextView lesson_tx;
        public TextView balance_tx;
        public TextView earn_coin_tx;
    }

    @Override
    public int getCount() {
        return lessonScoreHistories != null ? lessonScoreHistories.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null array this returns the Integer 0 instead of an entry.
        return lessonScoreHistories != null ? lessonScoreHistories[position] : 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (null == convertView) {
            // Inflated without a parent, so the ListView supplies the row's layout params when it
            // adds the row.
            convertView = vi.inflate(R.layout.coin_detail_list_layout, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LessonScoreHistory history = lessonScoreHistories[position];
        // A completedOn string that is not a whole number throws NumberFormatException here and
        // stops the bind.
        Date date = new Date(Long.parseLong(history.getCompletedOn()));
        String dateString = DateFormat.getDateInstance().format(date);
        // The date follows the device's default locale, while the time uses the short style of a
        // fixed Canadian locale, so the time format does not change with device settings.
        String timeString = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.CANADA).format(date);

        holder.date.setText(dateString + " " + timeString);
        holder.lesson_tx.setText(history.getSource());
        // Appending an empty string turns the number into text; passing an int straight to setText
        // would be read as a string resource id.
        holder.earn_coin_tx.setText(history.getCoinSpendOrEarned() + "");
        holder.balance_tx.setText(history.getTotalCoins() + "");
        return convertView;
    }
}
