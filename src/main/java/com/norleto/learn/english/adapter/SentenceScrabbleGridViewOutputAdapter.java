/*
 * Supplies cells to a grid view. The number of cells comes from `list`, which holds ten letters by
 * default, while the text shown comes from `data`. On each bind, getView fills a cell from `data`
 * only when its view is currently invisible, and it hides cells past the end of `data`. The
 * setters swap references without notifying the grid, so the caller must trigger a redraw.
 */
package com.norleto.learn.english.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norleto.learn.english.R;

import java.util.ArrayList;
import java.util.List;

public class SentenceScrabbleGridViewOutputAdapter extends BaseAdapter {

    /**
     * Only its size is used, to set the cell count; its letters are never displayed.
     */
    private List<String> list = new ArrayList<>();
    private Context mContext;
    /**
     * Letters to show, in cell order; index i fills grid position i.
     */
    List<String> data = new ArrayList<>();
    private String text = "";
    private int set = -1;
    /**
     * -1 leaves the background untouched; 0 or 1 apply the rounded-rectangle drawable on each
     * bind.
     */
    private int isGameLose = -1;

    public SentenceScrabbleGridViewOutputAdapter(Context context) {
        Log.e("", "gridView const.called");
        mContext = context;
        list.add("A");
        list.add("B");
        list.add("C");
        list.add("D");
        list.add("E");
        list.add("F");
        list.add("G");
        list.add("H");
        list.add("I");
        list.add("J");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sentence_scrabble_grid_view_output_item_layout, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.grid_item);
        Log.e("", "getview called...");
        // The tag is reset on every bind, so a reused view reports "1" only if it was filled
        // during this pass.
        textView.setTag("0");
        // This is read before any change, so it reflects whatever state the previous bind left on
        // this possibly recycled view.
        int vis = textView.getVisibility();
        if (isGameLose == 0)
            textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_corner_rect));
        else
        if (isGameLose == 1)
            textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_corner_rect));
        // Example: with data ["c","a"], position 1 on an invisible view shows "A" and sets tag
        // "1", while an already visible view keeps its old text with tag "0".
        if (position < data.size()) {
            if (vis == View.INVISIBLE) {
                textView.setText(data.get(position).toUpperCase());
                textView.setTag("1");
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding positions past `data` lets a later bind, after `data` grows, see INVISIBLE
            // and fill them.
            textView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public void setText(String temp, int ok) {
        text = temp;
        set = ok;
    }

    @Override
    public int getCount() {
        // The count follows `list` rather than `data`, so there are ten cells unless setList
        // replaces it.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the live list, so changes made by the caller show up on the next redraw.
     */
    public List<String> getItems() {
        return data;
    }

    /**
     * Stores the caller's list by reference without calling notifyDataSetChanged.
     */
    public void setData(List<String> data) {
        this.data = data;
    }

    public void setIsGameLose(int val) {
        isGameLose = val;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
