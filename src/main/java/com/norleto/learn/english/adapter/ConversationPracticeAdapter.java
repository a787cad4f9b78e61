/*
 * Binds a list of conversation lines to chat-bubble rows, each showing an English statement, its
 * Hindi statement and a character picture on one side. onBindViewHolder works out the side by
 * replaying speaker names from row 0, seeded by initialCharacter, and passes it to setAlignment.
 * setAlignment then sets the background, gravity, parent alignment and visible picture. Rows are
 * appended through the add methods. Tapping a bubble asks the owning fragment to speak the line in
 * a male or female voice when conversation sound is on.
 */
package com.norleto.learn.english.adapter;

import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.fragments.ConversationPracticeFragment;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.spoken.ConversationChatDisplayData;
import com.norleto.learn.english.vo.pojo.conversationpractice.Conversation;

import java.util.List;

/**
 * Shows one conversation as chat bubbles. The bubble side is worked out again on each bind from
 * the speakers of all rows up to the bound one, so it does not depend on the order in which rows
 * are bound.
 */
public class ConversationPracticeAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so rows appended by add land in the caller's list as well.
     */
    public List<ConversationChatDisplayData> conversationList;
    private ConversationPracticeFragment context;
    private String previousCharcter = "";
    /**
     * Seed for the side replay, set by the single-item add when the list reaches one item; if it
     * stays empty, row 0 differs from it and starts on the right.
     */
    private String initialCharacter = "";
    private String currentCharacter ="";
    /**
     * Index of the row being bound; setAlignment uses it to detect the last row, so it must be set
     * before that call.
     */
    private int currentPos;
    /**
     * Flips for each item, up to the bound one, whose character differs from that of the item
     * before it. Two consecutive lines by the same character therefore stay on the same side.
     */
    private boolean isMe  = true;

    public ConversationPracticeAdapter(ConversationPracticeFragment activity,
                                       List<ConversationChatDisplayData> feedItemList) {
        this.context = activity;
        this.conversationList = feedItemList;
    }
    @Override
    public int getItemCount() {
        return conversationList.size();
    }

    /**
     * isme true gives a silver bubble on the left with the left picture; false gives gray_2 on the
     * right with the right picture. Each branch sets the properties the other one changes, so a
     * recycled holder from the opposite side is reset.
     */
    private void setAlignment(ViewHolder holder, boolean isme,String character) {

        if (!isme) {


            holder.contentWithBG.setBackgroundResource(R.drawable.gray_2);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            holder.contentWithBG.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
            // The left rule is cleared first because a recycled view may still carry it, and with
            // both parent rules the bubble would stretch across the row.
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.content.setLayoutParams(lp);

            layoutParams = (LinearLayout.LayoutParams) holder.txtMessage.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            holder.txtMessage.setLayoutParams(layoutParams);
            holder.txtHindiMessage.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) holder.characterRight.getLayoutParams();
            // Non-word characters become underscores and the name is lowercased, so "Gym
            // Instructor" becomes "gym_instructor", which the chain maps to "stranger_male"; other
            // names pass unchanged to the drawable lookup.
            String userCharacter =character.replaceAll("\\W","_").toLowerCase();
            if(userCharacter.equalsIgnoreCase("clerk")){
                userCharacter = "uncle";
            }else if(userCharacter.equalsIgnoreCase("brother")){
                userCharacter = "stranger_male";
            }else if(userCharacter.equalsIgnoreCase("shopkeeper")){
                userCharacter = "uncle";
            }else if(userCharacter.equalsIgnoreCase("professor")){
                userCharacter = "manager";
            }else if(userCharacter.equalsIgnoreCase("gym_instructor")){
                userCharacter = "stranger_male";
            }

            int image = Utils.getResId(userCharacter.trim(), R.drawable.class);
            holder.characterRight.setImageResource(image);
            holder.characterRight.setVisibility(View.VISIBLE);
            holder.characterLeft.setVisibility(View.GONE);

          holder.characterRight.setLayoutParams(layoutParams);

            // Only the last row animates: with 5 rows, only position 4 satisfies 5 == 4 + 1.
            if(conversationList.size() == currentPos+1){
                Animation scaleup = AnimationUtils.loadAnimation(context.getActivity(), R.anim.scale_up_fast);
                holder.contentWithBG.startAnimation(scaleup);


            }


        } else {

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
            holder.txtHindiMessage.setLayoutParams(layoutParams);

            layoutParams.gravity = Gravity.RIGHT;

            // Same mapping as the right branch; keep both chains in step or a character's picture
            // depends on its side.
            String userCharacter =character.replaceAll("\\W","_").toLowerCase();
            if(userCharacter.equalsIgnoreCase("clerk")){
                userCharacter = "uncle";
            }else if(userCharacter.equalsIgnoreCase("brother")){
                userCharacter = "stranger_male";
            }else if(userCharacter.equalsIgnoreCase("shopkeeper")){
                userCharacter = "uncle";
            }else if(userCharacter.equalsIgnoreCase("professor")){
                userCharacter = "manager";
            }else if(userCharacter.equalsIgnoreCase("gym_instructor")){
                userCharacter = "stranger_male";
            }

            int image = Utils.getResId(userCharacter.trim(), R.drawable.class);
            holder.characterLeft.setImageResource(image);
            holder.characterLeft.setVisibility(View.VISIBLE);
            holder.characterRight.setVisibility(View.GONE);

            if(conversationList.size() == currentPos+1){

                Animation scaleup = AnimationUtils.loadAnimation(context.getActivity(), R.anim.scale_up_fast);
                holder.contentWithBG.startAnimation(scaleup);
            }

        }
    }

    /**
     * Does not notify the RecyclerView. The first item added this way becomes the seed, so row 0
     * compares equal to it and starts on the left.
     */
    public void add(ConversationChatDisplayData feedItem) {
        conversationList.add(feedItem);
        if (conversationList.size() == 1) {
            previousCharcter = conversationList.get(0).getConversation().getCharacterName();
            initialCharacter = previousCharcter;
        }
    }

    /**
     * Also does not notify, and leaves initialCharacter as it was.
     */
    public void add(List<ConversationChatDisplayData> feedItem) {
       conversationList.addAll(feedItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, final int i) {
        try{
            final ViewHolder holder = (ViewHolder)_holder;
            final ConversationChatDisplayData item = conversationList.get(i);
            final Conversation conversation =item.getConversation();
            currentPos = i;
            // Example with seed A and speakers A, B, B, A: row 0 stays true (left), row 1 flips to
            // false, row 2 stays false since B repeats, and row 3 flips back to true. The replay
            // takes time in proportion to the row's position.
            isMe = true;
            previousCharcter = initialCharacter;
            for (int k = 0; k < i; k++) {
                String name = conversationList.get(k).getConversation().getCharacterName();
                if(previousCharcter == null || !previousCharcter.equalsIgnoreCase(name)) {
                    isMe = !isMe;
                }
                previousCharcter = name;
            }
            // Compares the bound row with the last replayed name; without this step each row would
            // take the side of the row before it.
            if(previousCharcter == null || !previousCharcter.equalsIgnoreCase(conversation.getCharacterName())) {
                isMe = !isMe;
            }
            previousCharcter = conversation.getCharacterName();
            // A layout failure is printed and binding continues, so the texts and the click
            // listener are still set.
            try {
                setAlignment(holder, isMe,conversation.getCharacterName());
            }catch (Exception e){
                e.printStackTrace();
            }

            String characterStatement = conversation.getCharacterStatement().trim();
            String printCh= characterStatement;
            // handle display spoken words;
            if(!"".equals(item.getSpokenMessage())){
                String spoken = item.getSpokenMessage();
                printCh ="<span style='color:blue'><b>Your Attempt:</b> "+spoken+ "</span><br/>" +characterStatement;
            }
            holder.txtMessage.setText(Html.fromHtml(printCh));
            holder.txtHindiMessage.setText(Html.fromHtml(conversation.getCharacterStatementHindi().trim()));

            // The listener uses the untrimmed statement of the Conversation captured at bind time;
            // any gender other than "male", ignoring case, gets the female voice.
            holder.contentWithBG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AppCommon.appConversationSoundStatus(context.getActivity())){
                        if(conversation.getCharacterGender().equalsIgnoreCase("male")){
                            context.speakOutMale(conversation.getCharacterStatement());
                        }else{
                            context.speakOutFemale(conversation.getCharacterStatement());
                        }
                    }

                }
            });

        }catch (Exception e){
        }

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_conversation_practice_chat, viewGroup, false);
        return new ViewHolder(v);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * setAlignment casts content's layout params to RelativeLayout.LayoutParams, so in the row
     * layout content must be a direct child of a RelativeLayout.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtMessage;
        public TextView txtHindiMessage;
        public LinearLayout content;
        public LinearLayout contentWithBG;
        public ImageView characterLeft;
        public ImageView characterRight;


        public ViewHolder(View itemView) {
            super(itemView);
            txtMessage = (TextView) itemView.findViewById(R.id.txtMessage);
            txtHindiMessage = (TextView) itemView.findViewById(R.id.txtHindiMessage);
            content = (LinearLayout) itemView.findViewById(R.id.content);
            contentWithBG = (LinearLayout) itemView.findViewById(R.id.contentWithBackground);
            characterLeft = (ImageView) itemView.findViewById(R.id.image_character_left);
            characterRight = (ImageView) itemView.findViewById(R.id.image_character_right);

        }

    }
}
