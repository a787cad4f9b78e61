package com.norleto.learn.english.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleto.learn.english.R;

import java.util.ArrayList;

/**
 * Bot chat list. add() appends to the caller's list and refreshes the view. The user's messages
 * sit on the right, the bot's on the left.
 */
public class BotChatMessageAdapter extends ArrayAdapter<BotChatMessage> {

    public BotChatMessageAdapter(Context context, ArrayList<BotChatMessage> messages) {
        super(context, 0, messages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.bot_chat_message_item, parent, false);
        }
        BotChatMessage message = getItem(position);
        LinearLayout row = (LinearLayout) convertView;
        TextView text = convertView.findViewById(R.id.bot_message_tv);
        // Alignment and colour are set on every bind because a recycled row keeps the last ones.
        row.setGravity(message.isMine() ? Gravity.END : Gravity.START);
        text.setBackgroundResource(message.isMine() ? R.color.baby_blue : R.color.news_read_color);
        text.setText(message.getContent());
        return convertView;
    }
}
