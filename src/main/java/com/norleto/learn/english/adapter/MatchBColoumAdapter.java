/*
 * Supplies rows from a list of strings to an adapter view, and when an answer list is given,
 * colours each row by whether its string equals the answer at the same position. The two-argument
 * constructor leaves the answer list null, so rows show plain text, while the three-argument one
 * turns on the green or red marking. getView reuses rows through the holder stored in each view's
 * tag on first inflation.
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
import java.util.List;

public class MatchBColoumAdapter extends BaseAdapter {

    private Context context;


    /**
     * Held by reference, not copied; getItems returns this same list.
     */
    public List<String> data = null;

    /**
     * Expected answers by position; when non-null it must have at least as many entries as data,
     * since getView indexes it with each row position.
     */
    public List<String> ans_data = null;

    private static class ViewHolder {
        public TextView a_coloum_tx;
    }

  public  MatchBColoumAdapter(Context cntxt, ArrayList<String> list){

       context = cntxt;
       data = list;

    }


    public MatchBColoumAdapter(Context cntxt, List<String> list,List<String> list_ans){

        context = cntxt;
        data = list;
        ans_data = list_ans;

    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public String getItem(int i) {
        return data != null ? data.get(i) : null;
    }

    @Override
    public long getItemId(int arg0) {

        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

            final String text = getItem(position);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.b_coloum_match_list_item, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(ans_data != null){

            // For example, data [cat, dog] with answers [cat, pig] gives row 0 a green background
            // and row 1 a red one.
            if(ans_data.get(position).equals(text))
            {
                holder.a_coloum_tx.setBackground(context.getResources().getDrawable(R.drawable.round_corner_green));

                holder.a_coloum_tx.setPadding(20 ,10 ,20 , 10);
            }
            else{

                holder.a_coloum_tx.setBackground(context.getResources().getDrawable(R.drawable.round_corner_red));
                holder.a_coloum_tx.setPadding(20 ,10 ,20 , 10);
            }
            holder.a_coloum_tx.setTextColor(context.getResources().getColor(R.color.white));
            holder.a_coloum_tx.setText(text);
        }
        else
        holder.a_coloum_tx.setText(text);

        return convertView;
    }


    private ViewHolder createViewHolder(View v) {
        ViewHolder holder = new ViewHolder();
        holder.a_coloum_tx = (TextView) v.findViewById(R.id.b_coloum_tx);

        return holder;
    }


    public List<String> getItems() {
        return data;
    }

}
