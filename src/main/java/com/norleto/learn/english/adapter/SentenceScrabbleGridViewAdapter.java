package com.norleto.learn.english.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norleto.learn.english.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * This adapter class holds the items of the sentence scrabble grid; items
 * already present in the used data are hidden.
 */
public class SentenceScrabbleGridViewAdapter extends BaseAdapter {
	/**
	 * Letter grid for the sentence scrabble. A cell is hidden once its letter appears in data, and
	 * duplicate letters are told apart by removeDuplicates suffixes.
	 */
	private Context mContext;
	private List<String> list = new ArrayList<String>();
	private List<String> data = new ArrayList<String>();
	private List<String> repeated = new ArrayList<String>();
	private String rep="";
	private HashSet<String> hs=new HashSet<String>();

	/**
	 * Constructor requiring a {@link Context}.
	 *
	 * @param c A {@link Context}.
	 */
	public SentenceScrabbleGridViewAdapter(Context c) {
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

		// repeated mirrors list from the start, so each position has a matching key before setList
		// is called.
		Iterator itr = list.iterator();
		while (itr.hasNext()) {
			Object element = itr.next();
			repeated.add(element.toString());
		}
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
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		TextView tv = null;
		if (v == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			v = inflater.inflate(R.layout.sentence_scrabble_grid_view_item_layout, null);

		}
		tv = (TextView) v.findViewById(R.id.grid_item);
		Log.e("aa", "getH:" + tv.getTop());

		Log.e("aa", "*position:" + position + "," + repeated.size());
		tv.setVisibility(View.VISIBLE);
		String pp = "";
		// A position with no key compares against the empty string, so only a "gone" entry can
		// hide it.
		if (repeated.size() > position) {
			pp = repeated.get(position);
		}

		Iterator itr = data.iterator();
		while (itr.hasNext()) {
			Object element = itr.next();
			Log.e("trrr", "compare:" + element + "," + pp);
			// A "gone" entry in data hides only the cell whose key is "gone".
			if (element.toString().equalsIgnoreCase("gone")) {
				if (element.toString().equalsIgnoreCase(pp))
					tv.setVisibility(View.INVISIBLE);
			} else if (element.toString().equalsIgnoreCase(pp)) {
				tv.setVisibility(View.INVISIBLE);
				break;
			}
		}
		if(list.get(position).equalsIgnoreCase("gone")){
			tv.setVisibility(View.INVISIBLE);
		}else{
			tv.setText(list.get(position).toUpperCase());
		}

		return v;
	}

	/**
	 * Returns a list the same length as the input: the first copy stays plain, the second becomes
	 * "x,#", and any later copy becomes "x,#2". For example, [E, E, E] becomes [E, "E,#", "E,#2"].
	 * Matching here is case-sensitive.
	 */
	public ArrayList<String> removeDuplicates(List<String> alLovePets) {

		// Store unique items in result.
		ArrayList<String> result = new ArrayList<>();

		// Record encountered Strings in HashSet.
		HashSet<String> set = new HashSet<>();

		// Loop over argument list.
		for (String item : alLovePets) {

			// If String is not in set, add it to the list and the set.
			if (!set.contains(item)) {
				result.add(item);
				set.add(item);
			} else {
				if (result.contains(item + ",#")) {
					result.add(item + ",#2");
				} else {
					result.add(item + ",#");
				}
			}
		}
		return result;
	}



	/**
	 * Sets character list
	 *
	 * @param characterList list of {@link String}.
	 */
	public void setList(List<String> characterList) {
		this.list = characterList;
		repeated.clear();
		// Keys are rebuilt from the new list so positions line up with its letters.
		repeated = removeDuplicates(this.list);

	}

	public List<String> getItems() {
		return list;
	}

	public void setData(List<String> data2) {
		// data goes through the same suffixing as list, so the nth copy of a letter in data
		// matches the nth copy in the grid.
		this.data = removeDuplicates(data2);

	}

	public void setRepeated(String repeted) {
		this.rep = repeted;

	}

}
