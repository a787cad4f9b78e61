/*
 * Renders a two-sided chat in a ListView, where each ChatMessage's isme flag decides which side
 * its bubble sits on, its background and which character picture appears beside it. The adapter
 * shares the caller's message list, and its add methods append to that list without notifying the
 * view, so new messages appear only after notifyDataSetChanged runs. Each bind rewrites the
 * alignment rules and the visibility of both character images, so a recycled row does not keep the
 * previous message's side. For messages not marked isme, the right-hand picture is chosen from the
 * stored user email and character setting.
 */
package com.norleto.learn.english.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.ApplicationSession;

import java.util.List;

public class ConversationAdapter extends BaseAdapter {

    private Activity context;
    private final List<ChatMessage> chatMessages;

    public ConversationAdapter(Activity context, List<ChatMessage> chatMessages) {
        this.context = context;
        this.chatMessages = chatMessages;
    }

    /**
     * Finds the row's views once, when the row is first inflated; getView later reads them back
     * from the tag.
     */
    private ViewHolder createViewHolder(View v) {
        ViewHolder holder = new ViewHolder();
        holder.txtMessage = (TextView) v.findViewById(R.id.txtMessage);
        holder.content = (LinearLayout) v.findViewById(R.id.content);

        // gravity of content
        holder.contentWithBG = (LinearLayout) v.findViewById(R.id.contentWithBackground);

        // Character View
        holder.characterLeft = (ImageView) v.findViewById(R.id.image_character_left);
        holder.characterRight = (ImageView) v.findViewById(R.id.image_character_right);
        return holder;
    }

    private static class ViewHolder {
        public ImageView characterLeft;
        public ImageView characterRight;
        public LinearLayout content;
        public TextView txtMessage;
        public LinearLayout contentWithBG;
    }

    /**
     * Appends to the shared list without notifying the ListView; the list redraws only once
     * notifyDataSetChanged runs.
     */
    public void add(ChatMessage message) {
        chatMessages.add(message);
    }

    public void add(List<ChatMessage> messages) {
        chatMessages.addAll(messages);
    }

    @Override
    public int getCount() {
        return chatMessages != null ? chatMessages.size() : 0;
    }

    @Override
    public ChatMessage getItem(int i) {
        return chatMessages != null ? chatMessages.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, which stays stable while messages are only appended.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        ChatMessage chatMessage = getItem(i);
        LayoutInflater vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (null == view) {
            view = vi.inflate(R.layout.list_item_chat_message, null);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Must run on every bind, before the text is set, because a reused row may come from a
        // message on the other side.
        setAlignment(holder, chatMessage.getIsme());
        holder.txtMessage.setText(chatMessage.getMessage().trim());
        return view;
    }

    private void setAlignment(ViewHolder holder, boolean isMe) {
        // Messages not marked isme sit on the right, with a gray bubble, right gravity and the
        // content block pinned to the parent's right edge.
        if (!isMe) {
            holder.contentWithBG.setBackgroundResource(R.drawable.gray_2);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            holder.contentWithBG.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
            // Passing 0 removes the opposite rule a previous bind may have set; without it a
            // recycled row would carry both left and right alignment rules.
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.content.setLayoutParams(lp);
            layoutParams = (LinearLayout.LayoutParams) holder.txtMessage.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            holder.txtMessage.setLayoutParams(layoutParams);

            // The character image's current params are read here and written back after the
            // picture is chosen.
            layoutParams = (LinearLayout.LayoutParams) holder.characterRight.getLayoutParams();

            //Character image
            try {
                // An empty stored email falls back to the male picture; otherwise the stored
                // character setting picks male or female. Any exception, for example a null email
                // or setting, is printed and leaves the earlier drawable in place, while the
                // visibility changes below still run.
                if (!DatabaseDoor.getInstance(context).getEmail().equals("")) {
                    if (ApplicationSession.getCharacter(context).equals("male")) {
                        holder.characterRight.setImageDrawable(context.getResources().getDrawable(R.drawable.male_conversation));
                    } else {
                        holder.characterRight.setImageDrawable(context.getResources().getDrawable(R.drawable.female_conversation));
                    }
                } else {
                    holder.characterRight.setImageDrawable(context.getResources().getDrawable(R.drawable.male_conversation));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.characterRight.setVisibility(View.VISIBLE);
            holder.characterLeft.setVisibility(View.GONE);
            holder.characterRight.setLayoutParams(layoutParams);
        } else {
            // Messages marked isme sit on the left, with a silver bubble, left gravity and the
            // content block pinned to the parent's left edge.
            holder.contentWithBG.setBackgroundResource(R.drawable.silver);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.contentWithBG.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.content.setLayoutParams(lp);
            layoutParams = (LinearLayout.LayoutParams) holder.txtMessage.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            holder.txtMessage.setLayoutParams(layoutParams);

            layoutParams.gravity = Gravity.RIGHT;
            // The left character always shows the same teacher picture, so this side needs no
            // lookup of user settings.
            holder.characterLeft.setImageResource(R.drawable.ic_lady_teacher_image);
            holder.characterLeft.setVisibility(View.VISIBLE);
            holder.characterRight.setVisibility(View.GONE);

        }
    }
}
