/*
 * Backs an AdapterView list with one row per ConversationListData element, labelled "Day n" by
 * position. getView reuses rows through a holder kept in the view tag and shows the HTML title as
 * the description. It sets a lock icon by premium status and position, and picks a character
 * picture from the element's second character name.
 */
package com.norleto.learn.english.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.vo.pojo.conversationpractice.ConversationListData;

public class ConversationPracticeListAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    public ConversationListData[] conversationListData;

    public ConversationPracticeListAdapter(Context context, ConversationListData[] conversationListData) {
        // With a null context neither field is set, so getCount reports 0 rows.
        if (context != null) {
            mInflater = LayoutInflater.from(context);
            this.conversationListData = conversationListData;
        }

    }

    @Override
    public int getCount() {
        if (conversationListData != null) {
            return conversationListData.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position >= 0 && position < conversationListData.length) {
            return conversationListData[position];
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;


        // Inflates only when no view is offered for reuse; on reuse the tagged holder spares the
        // findViewById calls.
        if (convertView==null) {
            convertView = mInflater.inflate(R.layout.conversation_list_item,parent,false);
            holder = new ViewHolder();
            holder.title_tx =  (TextView) convertView.findViewById(R.id.text_title);
            holder.title_icon =(ImageView) convertView.findViewById(R.id.title_im);
            holder.description_tx = (TextView) convertView.findViewById(R.id.text_description);
            holder.lock_icon = (ImageView) convertView.findViewById(R.id.lock_im);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Position is 0-based, so position 0 reads "Day 1".
        holder.title_tx.setText("Day "+(position+1));

        if (AppCommon.isPremiumUser(convertView.getContext())) {
            holder.lock_icon.setVisibility(View.GONE);
        }else {
            // Non-premium users see positions 0 and 1 unlocked and a lock from Day 3 on;
            // visibility is set on every path because the row may be reused.
            if(position>1){
                holder.lock_icon.setVisibility(View.VISIBLE);
            }else {
                holder.lock_icon.setVisibility(View.GONE);
            }
        }

        holder.description_tx.setText(Html.fromHtml(conversationListData[position].getTitle().trim()));

        try {
            // Normalised as in the chat adapter, so "Gym Instructor" becomes "gym_instructor" and
            // then "stranger_male"; "professor" is not remapped here and reaches the doctor branch
            // below.
            String userCharacter = conversationListData[position].getConversationCharacter2().trim().replaceAll("\\W", "_").toLowerCase().trim();

            if (userCharacter.equals("clerk")) {
                userCharacter = "uncle";
            } else if (userCharacter.equals("brother")) {
                userCharacter = "stranger_male";
            } else if (userCharacter.equals("shopkeeper")) {
                userCharacter = "uncle";
            } else if (userCharacter.equals("gym_instructor")) {
                userCharacter = "stranger_male";
            }

            int imageId = Utils.getResId(userCharacter.trim(), R.drawable.class);


            // A 0 id, or any exception in this block such as a null character name, falls back to
            // friend_male; for a found id, a few names use fixed drawables and the rest use the id
            // itself.
            if (imageId != 0) {
                Log.i("ImageID", "" + imageId);
                // assign img id
                if (userCharacter.equals("lady")) {
                    holder.title_icon.setImageResource(R.drawable.lady);
                } else if (userCharacter.equals("friend_female")) {
                    holder.title_icon.setImageResource(R.drawable.friend_female);
                } else if (userCharacter.equals("receptionist_lady")) {
                    holder.title_icon.setImageResource(R.drawable.receptionist_lady);
                } else if (userCharacter.equals("doctor")) {
                    holder.title_icon.setImageResource(R.drawable.doctor);
                }else if(userCharacter.equalsIgnoreCase("professor")){

                    holder.title_icon.setImageResource(R.drawable.doctor);

                } else if (userCharacter.equals("landowner")) {
                    holder.title_icon.setImageResource(R.drawable.landowner);
                } else if (userCharacter.equalsIgnoreCase("mother")) {
                    holder.title_icon.setImageResource(R.drawable.mother);
                } else {
                    holder.title_icon.setImageResource(imageId);
                }
            } else {
                holder.title_icon.setImageResource(R.drawable.friend_male);
            }
        } catch (Exception e) {

            holder.title_icon.setImageResource(R.drawable.friend_male);
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView title_tx;
        ImageView title_icon;
        ImageView lock_icon;
        TextView description_tx;
    }
}
