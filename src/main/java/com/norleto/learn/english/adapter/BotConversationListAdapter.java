/*
 * Fills a ListView with one row per conversation entry, labelled by day number and showing the
 * entry's title rendered from HTML. Rows are reused through a ViewHolder kept in each view's tag.
 * For users who are not premium, every row after the first shows a lock icon, so only the first
 * day appears open.
 */
package com.norleto.learn.english.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.model.spoken.BotConversationListData;

import java.util.List;

public class BotConversationListAdapter extends BaseAdapter {
    /**
     * Public and read directly on every getView call, so editing or replacing it changes what the
     * next redraw shows.
     */
    public List<BotConversationListData> conversationListData;

    private static class ViewHolder {
        ImageView lock_icon;
        TextView title_tx;
        TextView description_tx;
    }

    public BotConversationListAdapter(List<BotConversationListData> conversationListData) {
        this.conversationListData = conversationListData;
    }

    @Override
    public int getCount() {
        return conversationListData != null ? conversationListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position >= 0 && position < conversationListData.size()) {
            return conversationListData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View rowView = view;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            rowView = inflater.inflate(R.layout.bot_conversation_list_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.title_tx = (TextView) rowView.findViewById(R.id.text_title);
            viewHolder.description_tx = (TextView) rowView.findViewById(R.id.text_description);
            viewHolder.lock_icon = (ImageView) rowView.findViewById(R.id.lock_im);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        // The label comes from the position, not the data: position 0 shows "Day 1", position 4
        // shows "Day 5".
        viewHolder.title_tx.setText("Day "+(position+1));
        // Both branches set visibility, so a recycled row that showed the lock before does not
        // keep it.
        if (!AppCommon.isPremiumUser(rowView.getContext()) && position >0) {
            viewHolder.lock_icon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lock_icon.setVisibility(View.GONE);
        }
        // The title is trimmed and parsed as HTML, so its markup shows as styled text.
        viewHolder.description_tx.setText(Html.fromHtml(conversationListData.get(position).getTitle().trim()));
        return rowView;
    }
}
