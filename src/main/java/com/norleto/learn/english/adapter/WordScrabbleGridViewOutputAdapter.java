/*
 * Supplies grid cells for a word's answer area. The number of cells comes from `list`, which holds
 * ten letters by default, while the text shown comes from `data`. On each bind, getView fills a
 * cell from `data` only when its view is currently invisible, and it hides cells past the end of
 * `data`. The setters swap references without notifying the grid, so the caller must trigger a
 * redraw.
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

public class WordScrabbleGridViewOutputAdapter extends BaseAdapter {

    /**
     * Only its size is used, as the cell count.
     */
    private List<String> list = new ArrayList<>();
    private Context mContext;
    /**
     * Package-private; entry i fills grid position i.
     */
    List<String> data = new ArrayList<>();
    private String text = "";
    private int set = -1;
    /**
     * -1 leaves the background untouched; 0 or 1 apply the rounded drawable on each bind.
     */
    private int isGameLose = -1;

    public WordScrabbleGridViewOutputAdapter(Context context) {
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
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.word_scrabble_grid_view_output_item_layout, null);
        }

        TextView textView = (TextView)convertView.findViewById(R.id.grid_item);
        Log.e("","getview called...");
        // The tag is reset each bind, so "1" marks only a cell filled during this pass.
        textView.setTag("0");
        // This is read before any change, so it reflects the state left by the view's previous
        // bind.
        int vis = textView.getVisibility();
        if(isGameLose == 0)
            textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_corner_rect));
        else if(isGameLose == 1)
            textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_corner_rect));
        // Example: with data ["o","n"], position 0 on an invisible view shows "O" with tag "1"; a
        // visible view keeps its text with tag "0".
        if(position < data.size()) {
            if(vis == View.INVISIBLE) {
                textView.setText(data.get(position).toUpperCase());
                textView.setTag("1");
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            // Hidden cells past `data` can be filled by a later bind once `data` grows.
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
        // There are ten cells by default, whatever the size of `data`.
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

    public List<String> getItems() {
        // Returns the live list reference.
        return data;
    }

    public void setData(List<String> data) {
        // Stores the list by reference with no notifyDataSetChanged call.
        this.data = data;
    }

    public void setIsGameLose(int val) {
        isGameLose = val;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
