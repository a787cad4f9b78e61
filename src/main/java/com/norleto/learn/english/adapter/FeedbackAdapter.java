/*
 * Lists FeedbackChatMessage items from a list it shares with the caller, inflating
 * list_item_feedback_message rows and setting each row's text, background and side from getIsme.
 */
package com.norleto.learn.english.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleto.learn.english.R;

import java.util.ArrayList;

/**
 * Feedback chat list: the user's messages on the right, the replies on the left.
 */
public class FeedbackAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Shared with the caller; add appends to it directly.
     */
    private final ArrayList<FeedbackChatMessage> chatMessages;

    public FeedbackAdapter(Activity context, ArrayList<FeedbackChatMessage> chatMessages) {
        this.context = context;
        this.chatMessages = chatMessages;
    }

    /**
     * The caller refreshes the list with notifyDataSetChanged.
     */
    public void add(FeedbackChatMessage message, boolean isMe) {
        // The side flag is stored on the message itself and replaces any value it had.
        message.setMe(isMe);
        chatMessages.add(message);
    }

    @Override
    public int getCount() {
        return chatMessages.size();
    }

    @Override
    public FeedbackChatMessage getItem(int i) {
        return chatMessages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids shift when messages are inserted.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates only when no recycled row is offered.
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.list_item_feedback_message, viewGroup, false);
        }
        FeedbackChatMessage message = getItem(i);
        TextView txtMessage = (TextView) view.findViewById(R.id.txtMessage);
        txtMessage.setText(message.getMessage());
        // Background and gravity are set on each bind because a recycled row keeps those of its
        // previous message.
        txtMessage.setBackgroundResource(message.getIsme() ? R.drawable.silver : R.drawable.gray_2);
        ((LinearLayout) view).setGravity(message.getIsme() ? Gravity.RIGHT : Gravity.LEFT);
        return view;
    }
}
