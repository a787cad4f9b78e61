/*
 * Drives a grid of letter cells for the word scrabble answer: the first and last cells show fixed
 * letters from list, and the cells between show the letters the user has placed, taken in order
 * from data. The constructor seeds list with ten placeholder letters until setList replaces it,
 * and getCount follows list. setData and setIsGameLose change what the next getView draws.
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

/**
 * This adapter class is used to hold letters used by user to make the word
 * in word scrabble
 */
public class ScrabbleType2GridViewOutputAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> list = new ArrayList<String>();
	List<String> data = new ArrayList<String>();
	private String text = "";
	private int set = -1;
	private int isGameLose = -1;

	/**
	 * Constructor requiring a {@link Context}
	 *
	 * @param c A {@link Context}.
	 */
	public ScrabbleType2GridViewOutputAdapter(Context c) {
		Log.e("", "gridView const.called");
		mContext = c;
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

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {

		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		TextView tv = null;
		View iv = null;
		if (v == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			v = inflater.inflate(R.layout.word_scrabble_grid_view_output_item_layout, null);
		}
		tv = (TextView) v.findViewById(R.id.grid_item);
		iv = v.findViewById(R.id.grid_item_line);

		Log.e("", "getview called...");
		// Each bind resets the tag to "0"; it becomes "1" only when a placed letter is written
		// into the cell.
		tv.setTag("0");

		int visibleStatus = tv.getVisibility();

		// Both results use the same rounded background; the default -1 leaves the cell background
		// unchanged.
		if (isGameLose == 0) {
			tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_corner_rect));
		} else if (isGameLose == 1) {
			tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rounded_corner_rect));
		}

		Log.e("", "data size:" + data.size() + ",position:" + position);
		// Example with five cells and data ["c","a"]: cells 0 and 4 show list letters, cells 1 and
		// 2 show C and A, and cell 3 is blank with its underline showing.
		if (position == 0 || position == list.size() - 1) {
			tv.setText(list.get(position).toUpperCase());
			tv.setVisibility(View.VISIBLE);
			iv.setVisibility(View.INVISIBLE);
		} else {
			if (position <= data.size()) {
				// The placed letter is written only when the cell was invisible at bind time, so a
				// cell that is already visible keeps its current text.
				if (visibleStatus == View.INVISIBLE) {
					tv.setText(data.get(position - 1).toUpperCase());
					tv.setTag("1");
					tv.setVisibility(View.VISIBLE);
					iv.setVisibility(View.VISIBLE);
				}
			} else {
				tv.setVisibility(View.INVISIBLE);
				iv.setVisibility(View.VISIBLE);
			}
		}

		return v;
	}

	public void setText(String strText, int set) {
		this.text = strText;
		this.set = set;
	}

	/**
	 * Returns the data list itself, not a copy.
	 */
	public List<String> getItems() {
		return data;
	}

	public void setData(List<String> data) {

		this.data = data;

	}

	public void setIsGameLose(int iGameLose) {
		this.isGameLose = iGameLose;

	}

	/**
	 * Sets character list
	 *
	 * @param characterList list of {@link String}.
	 */
	public void setList(List<String> characterList) {

		this.list = characterList;
	}
}
