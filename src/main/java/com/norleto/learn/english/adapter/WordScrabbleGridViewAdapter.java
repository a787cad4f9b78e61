/*
 * Feeds a letter grid for a word puzzle. `list` holds the letters shown, and `repeated` is the
 * same list with duplicate letters tagged so that each cell has a unique key. setData stores the
 * chosen letters, tagged the same way. getView hides any cell whose key appears in that data,
 * which makes a used letter disappear, and it also hides cells marked "gone". Example: with list
 * ["a","p","p","l","e"], the keys are ["a","p","p,#","l","e"]; data ["p"] hides cell 1 only, while
 * ["p","p"] becomes ["p","p,#"] and hides cells 1 and 2.
 */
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
import java.util.List;

public class WordScrabbleGridViewAdapter extends BaseAdapter {

    private List<String> list = new ArrayList<>();
    private Context mContext;
    private List<String> data = new ArrayList<>();
    /**
     * Holds one key per cell, aligned with `list`; it is rebuilt whenever setList runs.
     */
    private List<String> repeated = new ArrayList<>();
    private String rep = "";
    private HashSet<String> hashSet = new HashSet<>();

    public WordScrabbleGridViewAdapter(Context context) {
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

        // The default letters are all distinct, so the keys start out equal to the letters.
        for (String str : list)
            repeated.add(str);

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.word_scrabble_grid_view_item_layout, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.grid_item);
        Log.e("aa", "getH:" + textView.getTop());
        String cha = "A";
        Log.e("aa", "*position:" + position + "," + repeated.size());
        // Visibility is reset first because recycled views may still be hidden from an earlier
        // cell.
        textView.setVisibility(View.VISIBLE);//set to true first

        // A position past the keys gets "", which can match only an empty data entry.
        cha = (repeated.size() > position) ? repeated.get(position) : "";

        for (Object ab : data) {
            Log.e("trrr", "compare:" + ab + "," + cha);

            // "gone" entries never stop the scan; they hide the cell only when the cell's own key
            // is also "gone".
            if (ab.toString().equalsIgnoreCase("gone")) {
                if (ab.toString().equalsIgnoreCase(cha))
                    textView.setVisibility(View.INVISIBLE);
                continue;
            }

            // Keys are compared ignoring case, so "P" in the data hides the key "p".
            if (ab.toString().equalsIgnoreCase(cha)) {
                textView.setVisibility(View.INVISIBLE);
                break;
            }
        }

        // The "gone" check uses the raw letter, so it overrides the key match.
        if (list.get(position).equalsIgnoreCase("gone")) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setText(list.get(position).toUpperCase());
        }

        return convertView;
    }

    /**
     * Tags repeated values in order: the first copy stays as it is, the second becomes "x,#", and
     * the third and any later copies become "x,#2". Example: ["p","p","p"] gives
     * ["p","p,#","p,#2"]. The check is case-sensitive.
     */
    public ArrayList<String> removeDuplicates(List<String> arr) {
        ArrayList<String> rep = new ArrayList<>();
        HashSet<String> hashSet = new HashSet<>();

        for (String str : arr)
            if (!hashSet.contains(str)) {
                rep.add(str);
                hashSet.add(str);
            } else if (rep.contains(str + ",#")) {
                rep.add(str + ",#2");
            } else {
                rep.add(str + ",#");
            }

        return rep;
    }


    /**
     * Replaces the letters by reference and rebuilds the keys; it does not notify the grid.
     */
    public void setList(List<String> lists) {
        list = lists;
        repeated.clear();
        repeated = removeDuplicates(list);
    }

    @Override
    public int getCount() {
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
     * Returns the displayed letters, not the chosen data.
     */
    public List<String> getItems() {
        return list;
    }

    /**
     * The data is tagged with the same scheme, so its entries line up with the cell keys.
     */
    public void setData(List<String> data) {
        List<String> cpy = data;
        this.data = removeDuplicates(cpy);
    }

    public void setRepeated(String st) {
        rep = st;
    }
}
