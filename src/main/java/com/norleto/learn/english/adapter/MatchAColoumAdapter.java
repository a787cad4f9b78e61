/*
 * Shows a list of strings, one per row, in b_coloum_match_list_item rows; each row's id is its
 * position.
 */
package com.norleto.learn.english.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norleto.learn.english.R;

import java.util.ArrayList;

/**
 * Column A of a matching exercise: fixed plain text rows.
 */
public class MatchAColoumAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept as given, not copied, so changes made by the caller show after a refresh.
     */
    private ArrayList<String> data;

    public MatchAColoumAdapter(Context cntxt, ArrayList<String> list) {
        context = cntxt;
        data = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty and gives no rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public String getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Inflates only when no recycled row is offered; the text is set on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.b_coloum_match_list_item, viewGroup, false);
        }
        ((TextView) convertView.findViewById(R.id.b_coloum_tx)).setText(getItem(position));
        return convertView;
    }
}
