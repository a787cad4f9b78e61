/*
 * Builds and stores recommendation cards (engagement items), opens the screen a tapped card points
 * to, and schedules next-day reminder work. Each add or generate method fills a string map with
 * title, description, image_type, image_link, action_label and action_target, wraps it in an
 * EngagementItem under a fixed or content-derived id, and saves it through DatabaseDoor only when
 * that id is not already listed, so repeated calls do not create duplicate cards.
 * handleEngagementAction later reads the same action_target string to choose an Intent and then
 * marks the item consumed, so the targets written here and the switch cases there must stay
 * spelled exactly alike. Most methods swallow every exception, so a failure just means no card is
 * saved, and three of them do their database work on a newly started thread. The two schedule
 * methods cancel earlier work by tag before enqueuing one delayed WorkManager request.
 */
package com.norleto.learn.english.integrators;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.CourseActivity;
import com.norleto.learn.english.activity.HomeActivity;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.activity.NewsActivity;
import com.norleto.learn.english.activity.PurchasePremiumActivity;
import com.norleto.learn.english.di.data.local.entities.CourseVideo;
import com.norleto.learn.english.di.data.local.entities.CoursesEntity;
import com.norleto.learn.english.di.data.model.coursesummary.CourseSummaryItem;
import com.norleto.learn.english.di.data.model.playlist.PlayListData;
import com.norleto.learn.english.di.data.model.playlist.PlayListItem;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.offline.OfflineEngageItemWorker;
import com.norleto.learn.english.integrators.offline.SpokenEngageItemWorker;
import com.norleto.learn.english.integrators.singleton.IntentConstants;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.model.GoalTypes;
import com.norleto.learn.english.model.Paywall.PaywallPromoMessage;
import com.norleto.learn.english.model.engagement.EngageConsumptionTypes;
import com.norleto.learn.english.model.engagement.EngagementItem;
import com.norleto.learn.english.model.engagement.EngagementItemTypes;
import com.norleto.learn.english.ui.main.BottomMenuNavigation;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.LessonScoreHistory;
import com.norleto.learn.english.vo.pojo.ScreenType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static helpers and no instance state; the only shared values are the two WorkManager
 * tags below, each used by one schedule method for both cancelling and tagging.
 */
public class EngagementCommon {

    /**
     * Tag for the offline engagement reminder; scheduleEngageJobWork cancels all work with this
     * tag before enqueuing, so a new call replaces any request still pending under it.
     */
    private static final String OFFLINE_EVENT_JOB = "offline_event_job";

    /**
     * Tag for the spoken-practice reminder, used the same way by scheduleSpokenEngageJobWork so
     * only the most recently scheduled spoken request stays pending.
     */
    private static final String SPOKEN_EVENT_JOB = "spoken_event_job";

    /**
     * Adds a "join or finish this course" card for the course the user just visited, on the
     * caller's thread. The card id is the course id, the same key used by addMissedClassEngagement
     * and generateCourseRecommendations, so a card from any of them blocks the others for that
     * course.
     */
    public static void addCourseLastVisitEngagement(final Context context, CoursesEntity selectedCourse) {
        try{
            // When the remote flag is off, nothing is read or written.
            if (!RemoteConfigManager.showRecommendActivity()){
                return;
            }
            DatabaseDoor databaseDoor = DatabaseDoor.getInstance(context);
            // Deduplication checks getCurrentItemIds here, a different list from the getAllItemIds
            // used by the generate methods.
            List<String> currentItemIds = databaseDoor.getCurrentItemIds();
            String action_target = "intent_open_course";
            String itemId = selectedCourse.getId();
            if (currentItemIds.contains(itemId)) {
                return;
            }

            String action_label_str = "Open Course";
            String title_str = "";
            Map<String,String> itemData = new HashMap<>();
            itemData.put("description",selectedCourse.getCourseName());
            itemData.put("action_label",action_label_str);
            itemData.put("action_target",action_target);
            itemData.put("target_id",selectedCourse.getId());
            // A null intro video makes this call throw; the catch below swallows it and no card is
            // saved.
            itemData.put("image_link",selectedCourse.getCourseIntroVideo().getThumbnail());
            itemData.put("image_type","banner_image");
            // The title depends on the purchased flag: purchased courses get a "complete all
            // classes" prompt, others a "you have not joined yet" prompt; every other field is the
            // same in both cases.
            if (selectedCourse.getPurchased()){
                title_str = "कोर्स की सारी क्लासेज पूरी करें";
                itemData.put("title",title_str);
            }else {
                title_str = "आप ने अभी तक कोर्स ज्वाइन नहीं किया";
                itemData.put("title",title_str);
            }

            // Saved as JOIN_COURSE; handleEngagementAction sends it to the course screen through
            // action_target intent_open_course and the target_id set above.
            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.JOIN_COURSE,selectedCourse.getId(),false,itemData);
            databaseDoor.saveEngagementItem(engagementItem);
        }catch (Exception ex){

        }
    }

    /**
     * Adds a "reopen" card for the activity the user just left. Despite its name, course_id is an
     * action_target string such as "intent_boat_game", and each recognised value maps to a fixed
     * reopen_ item id; an unrecognised value saves nothing.
     */
    public static void addLastVisitEngagement(final Context context, final String course_id) {

        // The remote flag is checked on the caller's thread, so when it is off no thread is
        // started.
        if (!RemoteConfigManager.showRecommendActivity()){
            return;
        }

        // The database work runs on a new thread and the caller does not wait for it, so the card
        // may not be stored yet when this method returns.
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    DatabaseDoor databaseDoor = DatabaseDoor.getInstance(context);
                    // Fetched once; each branch checks its own reopen_ id against this list, so
                    // calling again for the same target does not add a second card.
                    List<String> currentItemIds = databaseDoor.getCurrentItemIds();
                    Map<String, String> itemData  = new HashMap<>();
                    // Matching ignores case. Example: "INTENT_BALOON_GAME" takes the balloon
                    // branch, saves "reopen_baloon_game" as EXPLORE_PRODUCT, and stores the
                    // incoming target text as action_target in its lowercase form.
                    if (course_id.equalsIgnoreCase("intent_speak_game")){
                        if (!currentItemIds.contains("reopen_speak_game")){
                            String title_str = "फिर से खोलो - इंग्लिश बोलने की प्रैक्टिस";
                            itemData.put("title",title_str);
                            itemData.put("description","Make the sentence and check how much you can speak correctly");
                            itemData.put("image_type","icon_image");
                            // For icon_image cards, image_link holds a drawable resource id
                            // written as a decimal string, not a URL as in the banner_image cards.
                            itemData.put("image_link",String.valueOf(R.drawable.practice_speaking));
                            itemData.put("action_label","Speak Now");
                            itemData.put("action_target","intent_speak_game");
                            // CONTINUE_SPOKEN_ACTIVITY is one of the two types isSpokenEngagement
                            // accepts, so this card counts as spoken.
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.CONTINUE_SPOKEN_ACTIVITY,
                                    "reopen_speak_game",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }
                        // Each matched branch returns whether or not it saved, so at most one card
                        // is added per call.
                        return;
                    }else if (course_id.equalsIgnoreCase("intent_baloon_game")){
                        if (!currentItemIds.contains("reopen_baloon_game")){
                            String title_str = "फिर से खेलों - बेलून गेम";
                            itemData.put("title",title_str);
                            itemData.put("description","Play Baloon Game to Learn English");
                            itemData.put("action_label","Play Now");
                            itemData.put("image_type","icon_image");
                            itemData.put("image_link",String.valueOf(R.drawable.ic_baloon));
                            itemData.put("action_target","intent_baloon_game");
                            // EXPLORE_PRODUCT is accepted by neither isLearningEngagement nor
                            // isSpokenEngagement.
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.EXPLORE_PRODUCT,
                                    "reopen_baloon_game",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }
                        return;
                    }else if (course_id.equalsIgnoreCase("intent_conversation")){
                        if (!currentItemIds.contains("reopen_conversation")){
                            String title_str = "फिर से खोलो -इंग्लिश में बातचीत";
                            itemData.put("title",title_str);
                            itemData.put("description","72 Days of Different Conversations");
                            itemData.put("action_label","Start Now");
                            itemData.put("image_type","icon_image");
                            itemData.put("image_link",String.valueOf(R.drawable.ic_conversation));
                            itemData.put("action_target","intent_conversation");
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.CONTINUE_SPOKEN_ACTIVITY,
                                    "reopen_conversation",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }
                        return;
                    }
                    else if (course_id.equalsIgnoreCase("intent_open_lessons")){
                        if (!currentItemIds.contains("reopen_learn")){
                            String title_str = "वापिस खोलों - इंग्लिश सीखने के लेसन";
                            itemData.put("title",title_str);
                            itemData.put("description","Learn and Practice English Grammar");
                            itemData.put("image_type","icon_image");
                            itemData.put("image_link",String.valueOf(R.drawable.practice_word_learn));
                            itemData.put("action_label","Start Now");
                            itemData.put("action_target","intent_open_lessons");
                            // CONTINUE_LEARNING_ACTIVITY is one of the two types
                            // isLearningEngagement accepts.
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.CONTINUE_LEARNING_ACTIVITY,
                                    "reopen_learn",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }
                        return;
                    }
                    else if (course_id.equalsIgnoreCase("intent_sentence_game")){
                        if (!currentItemIds.contains("reopen_sentence_game")){
                            String title_str = "फिर से खेलों - इंग्लिश वाक्य गेम";
                            itemData.put("title",title_str);
                            itemData.put("description","Play Sentence Making Game in Namaste English");
                            itemData.put("action_label","Play Now");
                            itemData.put("image_type","icon_image");
                            itemData.put("image_link",String.valueOf(R.drawable.ic_sentence));
                            itemData.put("action_target","intent_sentence_game");
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.EXPLORE_PRODUCT,
                                    "reopen_sentence_game",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }
                        return;
                    }
                    else if (course_id.equalsIgnoreCase("intent_sport_error_game")){
                        if (!currentItemIds.contains("reopen_spot_error_game")){
                            String title_str = "फिर से खेलों - गलती ढूंढो गेम";
                            itemData.put("title",title_str);
                            itemData.put("description","Play Spot Error Game in Namaste English");
                            itemData.put("action_label","Play Now");
                            itemData.put("image_type","icon_image");
                            itemData.put("image_link",String.valueOf(R.drawable.ic_spot_error));
                            itemData.put("action_target","intent_sport_error_game");
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.EXPLORE_PRODUCT,
                                    "reopen_spot_error_game",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }
                        return;
                    }
                    else if (course_id.equalsIgnoreCase("intent_boat_game")){
                        if (!currentItemIds.contains("reopen_boat_game")){
                            // The title text starts with a space, which is stored as is.
                            String title_str = " फिर से खेलों - बोट गेम";
                            itemData.put("title",title_str);
                            itemData.put("description","Play Boat Game to Learn English");
                            itemData.put("action_label","Play Now");
                            itemData.put("image_type","icon_image");
                            itemData.put("image_link",String.valueOf(R.drawable.ic_boat));
                            itemData.put("action_target","intent_boat_game");
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.EXPLORE_PRODUCT,
                                    "reopen_boat_game",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }
                        return;
                    }else if (course_id.equalsIgnoreCase("intent_sound_game")){
                        if (!currentItemIds.contains("reopen_sound_game")){
                            String title_str = "फिर से खेलो - अंग्रेजी सुनकर पहचाने इंग्लिश सेंटेंस";
                            itemData.put("title",title_str);
                            itemData.put("description","Listen pronunciation sound to identity correct English Sentences.");
                            itemData.put("image_type","icon_image");
                            itemData.put("image_link",String.valueOf(R.drawable.ic_sound_activity));
                            itemData.put("action_label","Play Now");
                            itemData.put("action_target","intent_sound_game");
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.EXPLORE_PRODUCT,
                                    "reopen_sound_game",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }
                        return;
                    }else if (course_id.equalsIgnoreCase("intent_bot")){
                        if (!currentItemIds.contains("reopen_speak_bot")){
                            String title_str = "फिर से बात करें इंग्लिश दीदी से";
                            itemData.put("title",title_str);
                            itemData.put("description","अब अंग्रेजी में बोलकर बात करें इंग्लिशदीदी से");
                            itemData.put("image_type","icon_image");
                            itemData.put("image_link",String.valueOf(R.drawable.englishdidi_icon));
                            itemData.put("action_label","Talk Now");
                            itemData.put("action_target","intent_bot");
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.CONTINUE_SPOKEN_ACTIVITY,
                                    "reopen_speak_bot",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }
                        return;
                    }
                }catch (Exception ex){

                }
            }
        });
        t.start();
    }

    /**
     * Adds a "have you attended this class?" card for a course video. Unlike
     * addCourseLastVisitEngagement it has no remote-flag gate. The card is keyed by the course id,
     * not the video id, so there is at most one such card per course, and the video only supplies
     * the description and thumbnail.
     */
    public static void addMissedClassEngagement(Context context, final CourseVideo courseVideo) {
        try{
            DatabaseDoor databaseDoor = DatabaseDoor.getInstance(context);
            List<String> currentItemIds = databaseDoor.getCurrentItemIds();
            String action_target = "intent_open_course";
            String itemId = courseVideo.getCourseId();
            // Skips when any card already exists under this course id, including one created by
            // addCourseLastVisitEngagement or generateCourseRecommendations.
            if (currentItemIds.contains(itemId)) {
                return;
            }

            String action_label_str = "Take Class";
            String title_str = "क्या आपने यह क्लास अटेंड कर ली है ?";
            Map<String,String> itemData = new HashMap<>();
            itemData.put("description",courseVideo.getVideoTitle());
            itemData.put("action_label",action_label_str);
            itemData.put("action_target",action_target);
            itemData.put("target_id",courseVideo.getCourseId());
            itemData.put("image_link",courseVideo.getVideoThumbnail());
            itemData.put("image_type","banner_image");
            itemData.put("title",title_str);

            // Uses JOIN_COURSE with the course id, so tapping it opens the course screen like the
            // other course cards.
            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.JOIN_COURSE,courseVideo.getCourseId(),false,itemData);
            databaseDoor.saveEngagementItem(engagementItem);
        }catch (Exception ex){

        }
    }

    /**
     * Adds a card asking the user to finish an incomplete premium payment, under the fixed id
     * "payment_pending"; removePaymentPending consumes that same id once payment succeeds.
     */
    public static void addPaymentPending(Context context) {
        try{
            DatabaseDoor databaseDoor = DatabaseDoor.getInstance(context);
            List<String> currentItemIds = databaseDoor.getCurrentItemIds();
            String action_target = "intent_payment_pending";
            String itemId = "payment_pending";
            // The fixed id makes repeated calls add only one card while the first is still listed.
            if (currentItemIds.contains(itemId)) {
                return;
            }
            String action_label_str = "Pay Now";
            String title_str = "Confirm Unlimited Account Payment";
            Map<String,String> itemData = new HashMap<>();
            itemData.put("description","अनलिमिटेड एकाउंट का आपका पेमेंट अभी पूरा नहीं हुआ है ");
            itemData.put("action_label",action_label_str);
            itemData.put("action_target",action_target);
            // The icon is a drawable resource id stored as text, as in the other icon_image cards.
            itemData.put("image_link",String.valueOf(R.drawable.confirm_payment));
            itemData.put("image_type","icon_image");
            itemData.put("title",title_str);
            // CONFIRM_PAYMENT type; its action_target leads to the purchase screen in
            // handleEngagementAction.
            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.CONFIRM_PAYMENT,itemId,false,itemData);
            databaseDoor.saveEngagementItem(engagementItem);
        }catch (Exception ex){

        }
    }

    /**
     * Deletes consumed engagement items on a new thread; the caller gets no result and any failure
     * is swallowed.
     */
    public static void cleanEngamentItems(Context context) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    DatabaseDoor databaseDoor = DatabaseDoor.getInstance(context);
                    databaseDoor.cleanConsumedItems();
                }catch (Exception ex){

                }

            }
        });
        t.start();
    }

    /**
     * Seeds eight paywall promo messages, one per topic id, on the caller's thread. Each is saved
     * only when its topic id is missing from the list fetched with the argument 2, which is the
     * same value passed as the last constructor argument of every message here. Calling it again
     * adds nothing new, and an exception partway keeps the messages already saved and leaves the
     * rest for a later call.
     */
    public static void createPaywallMessages(Context context) {
        try{
            DatabaseDoor databaseDoor = DatabaseDoor.getInstance(context);
            // Fetched once before the checks; the 2 here must stay equal to the 2 in each
            // PaywallPromoMessage below, or the checks would not see the saved messages.
            List<String> message_ids = databaseDoor.getAllPaywallMessageIds(2);
            if (!message_ids.contains("course_count")){
                String topic_id = "course_count";
                String content = "UNLIMITED Account नही होने से आप <b>35</b> से ज्यादा वीडियो कोर्स ज्वाइन नहीं कर पा रहे हो। हर कोर्स आपको कुछ नया सिखाता है इसलिए सारे कोर्स पुरे करो। ";
                int imageResource = R.drawable.video;
                // The content strings carry inline <b> markup, and the image is a drawable
                // resource int rather than a string.
                PaywallPromoMessage paywallPromoMessage = new PaywallPromoMessage(topic_id,content,false,imageResource,2);
                databaseDoor.savePaywallPromoMessage(paywallPromoMessage);
            }

            if (!message_ids.contains("lesson_count")){
                String topic_id = "lesson_count";
                String content = "UNLIMITED Account में आप पुरे <b>190</b> लर्निंग लेसन (पाठ) को अनलॉक कर सकते है।  लेसन के चारो लेवल (Beginner,Intermediate,Advance,Expert) को पूरा करें बिना किसी समस्या से।  आप इंग्लिश में नया कुछ जरूर सीखेंगे। ";
                int imageResource = R.drawable.pichla_lesson;
                PaywallPromoMessage paywallPromoMessage = new PaywallPromoMessage(topic_id,content,false,imageResource,2);
                databaseDoor.savePaywallPromoMessage(paywallPromoMessage);
            }

            if (!message_ids.contains("no_ads")){
                String topic_id = "no_ads";
                String content = "क्या आप ऐप में विज्ञापन से परेशान है। UNLIMITED Account में कोई विज्ञापन नहीं आएगा ऐप पर ...";
                int imageResource = R.drawable.ad;
                PaywallPromoMessage paywallPromoMessage = new PaywallPromoMessage(topic_id,content,false,imageResource,2);
                databaseDoor.savePaywallPromoMessage(paywallPromoMessage);
            }

            if (!message_ids.contains("affordable_cost")){
                String topic_id = "affordable_cost";
                String content = "हमारे कोर्स ज्यादा महंगे नहीं होते है ताकि हर किसी को अपनी अंग्रेजी अच्छी करने का मौका मिले।  कोई भी कोर्स एक साल तक कभी भी फोन पर वापिस रिवि\u095bन कर सकते हो।";
                int imageResource = R.drawable.price_low;
                PaywallPromoMessage paywallPromoMessage = new PaywallPromoMessage(topic_id,content,false,imageResource,2);
                databaseDoor.savePaywallPromoMessage(paywallPromoMessage);
            }

            if (!message_ids.contains("conversation_count")){
                String topic_id = "conversation_count";
                String content = "UNLIMITED Account में आपको 72 दिनों में अलग अलग मौके पर कैसे बातचीत करें की प्रैक्टिस कराई जाएगी। बातचीत प्रैक्टिस के सारे दिन अनलॉक हो जायेंगे।  ";
                int imageResource = R.drawable.conversation_practice;
                PaywallPromoMessage paywallPromoMessage = new PaywallPromoMessage(topic_id,content,false,imageResource,2);
                databaseDoor.savePaywallPromoMessage(paywallPromoMessage);
            }
            if (!message_ids.contains("phonepe_payment")){
                String topic_id = "phonepe_payment";
                String content = "अब आप PhonePe से भी आसानी से पेमेंट कर सकते है।  पेमेंट में किसी भी समस्या हमारे व्हाट्सएप्प नंबर 9999900000 पर मैसेज करें। ";
                int imageResource = R.drawable.phonepe_icon;
                PaywallPromoMessage paywallPromoMessage = new PaywallPromoMessage(topic_id,content,false,imageResource,2);
                databaseDoor.savePaywallPromoMessage(paywallPromoMessage);
            }

            if (!message_ids.contains("paytm_payment")){
                String topic_id = "paytm_payment";
                String content = "अब आप PayTM से भी आसानी से पेमेंट कर सकते है।  पेमेंट में किसी भी समस्या हमारे व्हाट्सएप्प नंबर 9999900000 पर मैसेज करें। ";
                int imageResource = R.drawable.paytm;
                PaywallPromoMessage paywallPromoMessage = new PaywallPromoMessage(topic_id,content,false,imageResource,2);
                databaseDoor.savePaywallPromoMessage(paywallPromoMessage);
            }

            if (!message_ids.contains("mobile_payment")){
                String topic_id = "mobile_payment";
                String content = "हमारे नंबर 9999900000 पर पेमेंट करके स्क्रीनशॉट नंबर 9999900000 पर व्हाट्सएप्प कर दे, आपका अकाउंट अपग्रेड हो जायेगा।  ";
                int imageResource = R.drawable.mobile_payment;
                PaywallPromoMessage paywallPromoMessage = new PaywallPromoMessage(topic_id,content,false,imageResource,2);
                databaseDoor.savePaywallPromoMessage(paywallPromoMessage);
            }
        }catch (Exception ex){

        }
    }

    /**
     * Seeds first-run discovery cards from the user's main goal, compared case-insensitively with
     * GoalTypes names. Spoken adds 8 spoken and game cards, Exam adds 5 learning cards, Game adds
     * 2 game cards, and Other matches all three blocks and adds all 15; any other string adds
     * none.
     */
    public static void generateAppIntroNextActivities(Context context, String mainGoalStr) {
        // Blank or null goals return before a thread is created, which also keeps the thread from
        // calling equalsIgnoreCase on null.
        if (mainGoalStr == null || mainGoalStr.equalsIgnoreCase("")){
            return;
        }
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    DatabaseDoor databaseDoor = DatabaseDoor.getInstance(context);
                    // The id list is read once before the inserts, so an id already in the store
                    // is skipped but the blocks do not see each other's new cards; they use
                    // distinct ids, so this causes no duplicates.
                    List<String> currentItemIds = databaseDoor.getAllItemIds();
                    // Other is tested in all three conditions, which is why it receives every
                    // block.
                    if (mainGoalStr.equalsIgnoreCase(GoalTypes.Spoken.name()) || mainGoalStr.equalsIgnoreCase(GoalTypes.Other.name())){
                        if (!currentItemIds.contains("explore_speak_practice")){
                            String title_str = "इंग्लिश बोलने की प्रैक्टिस करो ";
                            Map<String,String> itemData = new HashMap<>();
                            itemData.put("title",title_str);
                            itemData.put("description","Make the sentence and check how much you can speak correctly");
                            itemData.put("image_type","icon_image");
                            itemData.put("image_link",String.valueOf(R.drawable.practice_speaking));
                            itemData.put("action_label","Speak Now");
                            itemData.put("action_target","intent_speak_game");
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.EXPLORE_SPOKEN_PRODUCT,
                                    "explore_speak_practice",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }
                        if (!currentItemIds.contains("explore_conversation")){
                            String title_str = "इंग्लिश में बातचीत कैसे करें ?";
                            Map<String,String> itemData = new HashMap<>();
                            itemData.put("title",title_str);
                            itemData.put("description","72 Days of Different Conversations");
                            itemData.put("action_label","Start Now");
                            itemData.put("image_type","icon_image");
                            itemData.put("image_link",String.valueOf(R.drawable.ic_conversation));
                            itemData.put("action_target","intent_conversation");
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.EXPLORE_SPOKEN_PRODUCT,
                                    "explore_conversation",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }
                        if (!currentItemIds.contains("explore_sound_game")){
                            String title_str = "अंग्रेजी सुनकर पहचाने इंग्लिश सेंटेंस";
                            Map<String,String> itemData = new HashMap<>();
                            itemData.put("title",title_str);
                            itemData.put("description","Listen pronunciation sound to identity correct English Sentences.");
                            itemData.put("image_type","icon_image");
                            itemData.put("image_link",String.valueOf(R.drawable.ic_sound_activity));
                            itemData.put("action_label","Play Now");
                            itemData.put("action_target","intent_sound_game");
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.EXPLORE_PRODUCT,
                                    "explore_sound_game",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }
                        if (!currentItemIds.contains("explore_sentence_game")){
                            String title_str = "इंग्लिश वाक्य बनाने का गेम खेलें";
                            Map<String,String> itemData = new HashMap<>();
                            itemData.put("title",title_str);
                            itemData.put("description","Play Sentence Making Game in Namaste English");
                            itemData.put("action_label","Play Now");
                            itemData.put("image_type","icon_image");
                            itemData.put("image_link",String.valueOf(R.drawable.ic_sentence));
                            itemData.put("action_target","intent_sentence_game");
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.EXPLORE_PRODUCT,
                                    "explore_sentence_game",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }
                        //Practice Video
                        if (!currentItemIds.contains("xvYF3XX5MB0")){
                            // Video cards use the YouTube video id as item id, target_id and part
                            // of the thumbnail URL; handleEngagementAction turns target_id into a
                            // youtu.be link through the youtube_watch target.
                            String title_str = "कैसे करें इंग्लिश बोलने की प्रैक्टिस";
                            Map<String,String> itemData = new HashMap<>();
                            itemData.put("title",title_str);
                            itemData.put("description","वीडियो देखकर सीखें कैसे नमस्ते इंग्लिश पर अंग्रेजी बोलने की प्रैक्टिस करें");
                            itemData.put("image_type","banner_image");
                            itemData.put("image_link","https://i3.ytimg.com/vi/xvYF3XX5MB0/hqdefault.jpg");
                            itemData.put("target_id","xvYF3XX5MB0");
                            itemData.put("action_label","Watch Now");
                            itemData.put("action_target","youtube_watch");
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.EXPLORE_SPOKEN_PRODUCT,
                                    "xvYF3XX5MB0",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }
                        if (!currentItemIds.contains("Y9mU-G57ZiI")){
                            String title_str = "इंग्लिश में बातचीत की प्रैक्टिस कैसे करें ";
                            Map<String,String> itemData = new HashMap<>();
                            itemData.put("title",title_str);
                            itemData.put("description","वीडियो से सीखें बातचीत की प्रैक्टिस करना");
                            itemData.put("image_type","banner_image");
                            itemData.put("image_link","https://i3.ytimg.com/vi/Y9mU-G57ZiI/hqdefault.jpg");
                            itemData.put("target_id","Y9mU-G57ZiI");
                            itemData.put("action_label","Watch Now");
                            itemData.put("action_target","youtube_watch");
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.EXPLORE_SPOKEN_PRODUCT,
                                    "Y9mU-G57ZiI",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }
                        if (!currentItemIds.contains("5CVlgdg16Hg")){
                            String title_str = "इंग्लिश दीदी से बात करें";
                            Map<String,String> itemData = new HashMap<>();
                            itemData.put("title",title_str);
                            itemData.put("description","वीडियो से सीखें इंग्लिश दीदी से बात करना");
                            itemData.put("image_type","banner_image");
                            itemData.put("image_link","https://i3.ytimg.com/vi/5CVlgdg16Hg/hqdefault.jpg");
                            itemData.put("target_id","5CVlgdg16Hg");
                            itemData.put("action_label","Watch Now");
                            itemData.put("action_target","youtube_watch");
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.EXPLORE_SPOKEN_PRODUCT,
                                    "5CVlgdg16Hg",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }
                        if (!currentItemIds.contains("explore_speak_bot")){
                            String title_str = "इंग्लिशदीदी  से बात करें";
                            Map<String,String> itemData = new HashMap<>();
                            itemData.put("title",title_str);
                            itemData.put("description","अब अंग्रेजी में बोलकर बात करें इंग्लिशदीदी से");
                            itemData.put("image_type","icon_image");
                            itemData.put("image_link",String.valueOf(R.drawable.englishdidi_icon));
                            itemData.put("action_label","Talk Now");
                            itemData.put("action_target","intent_bot");
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.EXPLORE_SPOKEN_PRODUCT,
                                    "explore_speak_bot",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }
                    }

                    // Exam and Other receive the learning cards; they are typed
                    // EXPLORE_LEARNING_PRODUCT except the spot-error game, which is
                    // EXPLORE_PRODUCT.
                    if (mainGoalStr.equalsIgnoreCase(GoalTypes.Exam.name()) || mainGoalStr.equalsIgnoreCase(GoalTypes.Other.name())){
                        if (!currentItemIds.contains("explore_course_list")){
                            String title_str = "हर तरह का इंग्लिश वीडियो कोर्स";
                            Map<String,String> itemData = new HashMap<>();
                            itemData.put("title",title_str);
                            itemData.put("description","English Video courses available for English Grammar, Spoken English, Writing Skills and Vocabulary building.");
                            itemData.put("image_type","icon_image");
                            itemData.put("image_link",String.valueOf(R.drawable.course));
                            itemData.put("action_label","See Now");
                            itemData.put("action_target","intent_open_course_list");
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.EXPLORE_LEARNING_PRODUCT,
                                    "explore_course_list",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }

                        if (!currentItemIds.contains("explore_learn")){
                            String title_str = "इंग्लिश सीखने के लेसन ले";
                            Map<String,String> itemData = new HashMap<>();
                            itemData.put("title",title_str);
                            itemData.put("description","Learn and Practice English Grammar");
                            itemData.put("image_type","icon_image");
                            itemData.put("image_link",String.valueOf(R.drawable.practice_word_learn));
                            itemData.put("action_label","Start Now");
                            itemData.put("action_target","intent_open_lessons");
                            // The lessons card's action_target intent_open_lessons later picks the
                            // level screen or the lessons screen depending on the stored level.
                            EngagementItem engagementItem = new EngagementItem(
                                    EngagementItemTypes.EXPLORE_LEARNING_PRODUCT,
                                    "explore_learn",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }

                        if (!currentItemIds.contains("explore_spot_error_game")){
                            String title_str = "गलती ढूंढो गेम खेले";
                            Map<String,String> itemData = new HashMap<>();
                            itemData.put("title",title_str);
                            itemData.put("description","Play Spot Error Game in Namaste English");
                            itemData.put("action_label","Play Now");
                            itemData.put("image_type","icon_image");
                            itemData.put("image_link",String.valueOf(R.drawable.ic_spot_error));
                            // Uses the same "intent_sport_error_game" spelling that
                            // handleEngagementAction switches on.
                            itemData.put("action_target","intent_sport_error_game");
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.EXPLORE_PRODUCT,
                                    "explore_spot_error_game",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }

                        if (!currentItemIds.contains("explore_news_list")){
                            String title_str = "समाचार से अंग्रेजी सीखें";
                            Map<String,String> itemData = new HashMap<>();
                            itemData.put("title",title_str);
                            itemData.put("description","English News can help you learn English");
                            itemData.put("image_type","icon_image");
                            itemData.put("image_link",String.valueOf(R.drawable.newspaper));
                            itemData.put("action_label","Read Now");
                            itemData.put("action_target","intent_news_list");
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.EXPLORE_LEARNING_PRODUCT,
                                    "explore_news_list",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }

                        if (!currentItemIds.contains("explore_articles_list")){
                            String title_str = "रोज अंग्रेजी के नए टिप्स प\u095dें";
                            Map<String,String> itemData = new HashMap<>();
                            itemData.put("title",title_str);
                            itemData.put("description","Open daily Tips on English language and improve English");
                            itemData.put("image_type","icon_image");
                            itemData.put("image_link",String.valueOf(R.drawable.english_tip));
                            itemData.put("action_label","Read Now");
                            itemData.put("action_target","intent_daily_learning_list");
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.EXPLORE_LEARNING_PRODUCT,
                                    "explore_articles_list",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }
                    }

                    // Game and Other receive the two game cards.
                    if (mainGoalStr.equalsIgnoreCase(GoalTypes.Game.name()) || mainGoalStr.equalsIgnoreCase(GoalTypes.Other.name())){
                        if (!currentItemIds.contains("explore_boat_game")){
                            String title_str = "अंग्रेजी सीखने के लिए बोट गेम खेलें";
                            Map<String,String> itemData = new HashMap<>();
                            itemData.put("title",title_str);
                            itemData.put("description","Play Boat Game to Learn English");
                            itemData.put("action_label","Play Now");
                            itemData.put("image_type","icon_image");
                            itemData.put("image_link",String.valueOf(R.drawable.ic_boat));
                            itemData.put("action_target","intent_boat_game");
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.EXPLORE_PRODUCT,
                                    "explore_boat_game",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }

                        if (!currentItemIds.contains("explore_baloon_game")){
                            String title_str = "बेलून गेम से अंग्रेजी सीखें";
                            Map<String,String> itemData = new HashMap<>();
                            itemData.put("title",title_str);
                            itemData.put("description","Play Baloon Game to Learn English");
                            itemData.put("action_label","Play Now");
                            itemData.put("image_type","icon_image");
                            itemData.put("image_link",String.valueOf(R.drawable.ic_baloon));
                            itemData.put("action_target","intent_baloon_game");
                            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.EXPLORE_PRODUCT,
                                    "explore_baloon_game",
                                    false,
                                    itemData);
                            databaseDoor.saveEngagementItem(engagementItem);
                        }
                    }
                }catch (Exception ex){
                }
            }
        });
        t.start();

    }

    /**
     * Adds a "don't forget to join" card for each listed course the user has not bought, on the
     * caller's thread. It runs only when the remote recommend flag is on and the user's goal is
     * Exam. Example: courses A, B and C with B purchased and C already stored saves only A.
     */
    public static void generateCourseRecommendations(final Context context, List<CourseSummaryItem> summaryList, List<String> purchasedCoursesIds) {
        try{
            if (!RemoteConfigManager.showRecommendActivity()){
                return;
            }
            if (!AppCommon.checkUserGoal(context, GoalTypes.Exam)){
                return;
            }
            DatabaseDoor databaseDoor = DatabaseDoor.getInstance(context);
            // Read once before the loop, so only ids stored before this call are skipped.
            List<String> allItemIds = databaseDoor.getAllItemIds();

            for (CourseSummaryItem courseSummaryItem: summaryList){
                // Purchased courses are skipped before the stored-id check.
                if (purchasedCoursesIds.contains(courseSummaryItem.getId())){
                    continue;
                }
                if (allItemIds.contains(courseSummaryItem.getId())){
                    continue;
                }

                String action_target = "intent_open_course";
                String action_label_str = "Open Course";
                String title_str = "कोर्स जॉइन करना ना भूले";
                Map<String,String> itemData = new HashMap<>();
                itemData.put("title",title_str);
                itemData.put("description",courseSummaryItem.getCourseName());
                itemData.put("action_label",action_label_str);
                itemData.put("action_target",action_target);
                itemData.put("target_id",courseSummaryItem.getId());
                // A null intro video throws here and ends the loop through the outer catch; cards
                // saved for earlier courses remain.
                itemData.put("image_link",courseSummaryItem.getCourseIntroVideo().getThumbnail());
                itemData.put("image_type","banner_image");

                // JOIN_COURSE under the course id, shared with the other course cards, so a later
                // addCourseLastVisitEngagement for this course finds it already present.
                EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.JOIN_COURSE,courseSummaryItem.getId(),false,itemData);
                databaseDoor.saveEngagementItem(engagementItem);
            }
        }catch (Exception ex){

        }

    }

    /**
     * Adds a watch card for the first video of a playlist. Both remote flags must be on and the
     * playlist must be non-null and non-empty; only index 0 is used, and nothing is saved if its
     * id is already stored.
     */
    public static void generatePlaylistEngagementItems(Context context, PlayListData playListData) {
        try{
            if (!RemoteConfigManager.showRecommendActivity()){
                return;
            }
            if (!RemoteConfigManager.enableYTVideoEngagement()){
                return;
            }
            DatabaseDoor databaseDoor = DatabaseDoor.getInstance(context);
            if (playListData == null){
                return;
            }
            // size() at or below zero means no entry exists to read.
            if (playListData.size() <= 0){
                return;
            }
            List<String> allItemIds = databaseDoor.getAllItemIds();
            // Only the first entry is used; later entries never produce cards here.
            PlayListItem playListItem = playListData.get(0);
            String id = playListItem.getId();
            if (allItemIds.contains(id)){
                return;
            }
            String title_str = "वीडियो देखकर अंग्रेजी सीखें";
            Map<String,String> itemData = new HashMap<>();
            itemData.put("title",title_str);
            itemData.put("description",playListItem.getTitle());
            itemData.put("image_type","banner_image");
            itemData.put("image_link",playListItem.getThumbnail());
            itemData.put("target_id",playListItem.getId());
            itemData.put("action_label","Watch Now");
            itemData.put("action_target","youtube_watch");

            // YOUTUBE_VIDEO type with the video id as item id; tapping it opens the youtu.be link
            // through youtube_watch.
            EngagementItem engagementItem = new EngagementItem(EngagementItemTypes.YOUTUBE_VIDEO,id,false,itemData);
            databaseDoor.saveEngagementItem(engagementItem);
        }catch (Exception ex){

        }
    }

    /**
     * Picks the bottom tab from the hour in India time, starting from HOME. Example: hour 8 gives
     * HOME, 13 PRACTICE, 17 HOME, 22 or 3 PRACTICE. Because every test is strict, hours 5, 11, 16
     * and 19 match no branch and keep the HOME default.
     */
    public static BottomMenuNavigation getSmartTabChoice(Context context){
        BottomMenuNavigation smartTab = BottomMenuNavigation.HOME;
        int currentHour = getCurrentHour(context);
        if (currentHour > 5 && currentHour < 11){
            smartTab = BottomMenuNavigation.HOME;
        }else if (currentHour > 11 && currentHour < 16){
            smartTab = BottomMenuNavigation.PRACTICE;
        }else if (currentHour > 16 && currentHour < 19){
            smartTab = BottomMenuNavigation.HOME;
        }else if (currentHour > 19 || currentHour < 5){
            smartTab = BottomMenuNavigation.PRACTICE;
        }

        return smartTab;
    }


    /**
     * Formats the current instant as a two-digit 24-hour value in the Asia/Calcutta zone, whatever
     * the device's zone, then parses it; "07" becomes 7, so the result runs from 0 to 23. A new
     * formatter per call means none is shared across threads.
     */
    public static int getCurrentHour(Context context){
        SimpleDateFormat sdf = new SimpleDateFormat("HH", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        String currentTimeStr = sdf.format(new Date());
        int currentHour = Integer.parseInt(currentTimeStr);
        return currentHour;
    }

    /**
     * Credits a fixed 30 coins for joining a course, records the grant in the local score history,
     * then sends the same record to the server through CommonModel. Runs on the caller's thread,
     * and any failure is swallowed.
     */
    public static void giveCoinOnCourseJoin(@Nullable Context context, @NotNull String course_name) {
        try {
            DatabaseDoor databaseDoor = DatabaseDoor.getInstance(context);
            int coinReward = 30;
            // The reward is passed to setTotalCoin, and the total is read back afterwards so the
            // history row records the value stored after that call.
            databaseDoor.setTotalCoin(coinReward);

            LessonScoreHistory courseScoreHistory = new LessonScoreHistory();
            courseScoreHistory.setCoinSpendOrEarned(coinReward);
            // A course grant has no lesson, so the lesson id is an empty string and the source
            // text carries the course name.
            courseScoreHistory.setLessonId("");
            courseScoreHistory.setSource("Joined Course " + course_name);
            courseScoreHistory.setTotalCoins(databaseDoor.getTotalCoin());
            // Completion time is the current epoch milliseconds written as a decimal string.
            courseScoreHistory.setCompletedOn(""+new Date().getTime());

            // The local history row is inserted before the upload, so it stays even if the upload
            // fails.
            databaseDoor.insertLessonScoreHistory(courseScoreHistory,true);

            LessonScoreDetails scoreDetails = new LessonScoreDetails();
            CommonModel scoreMode = new CommonModel();
            // JsonProcessingException from the upload is printed and execution continues; any
            // other exception falls to the outer catch.
            try {
                scoreMode.sendCoinDetailApi(scoreDetails,courseScoreHistory,context);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }catch (Exception ex){

        }
    }

    /**
     * Opens CourseActivity for one course, passing its id under the "course_id" extra.
     */
    private static void gotoCourseDetail(AppCompatActivity context, String course_id) {
        Intent intent = new Intent(context.getBaseContext(), CourseActivity.class);
        intent.putExtra("course_id", course_id);
        context.startActivity(intent);
    }
    /**
     * The cast requires the caller to be a HomeActivity; any other activity throws
     * ClassCastException, which handleEngagementAction's catch swallows.
     */
    private static void gotoCourseList(AppCompatActivity context) {
        HomeActivity homeActivity = (HomeActivity) context;
        homeActivity.gotoCourseList();
    }

    /**
     * Runs the action of a tapped card: reads action_target from the card data, builds the
     * matching Intent, starts it, then marks the item CONSUME_STARTED. The two course targets
     * return early through helper methods and so skip that consume call. Every case string must
     * match the targets written by the add and generate methods.
     */
    public static void handleEngagementAction(AppCompatActivity homeActivity, EngagementItem engagementItem) {
        try {
            DatabaseDoor databaseDoor = DatabaseDoor.getInstance(homeActivity.getApplicationContext());
            Map<String, String> itemData = engagementItem.getItemData();
            // A card with no action_target gives null here, and switching on a null String throws
            // NullPointerException; the catch swallows it and the item is not consumed.
            String action_target_str = itemData.get("action_target");
            Intent intent = null;
            switch (action_target_str) {
                case "intent_speak_game":
                    intent = MainActivity.newIntent(homeActivity.getApplicationContext(), ScreenType.SPOKEN_PRACTICE, "");
                    break;
                case "intent_conversation":
                    intent = MainActivity.newIntent(homeActivity.getApplicationContext(), ScreenType.CONVERSATION_PRACTICE_LIST, "");
                    break;
                // Returns right after navigating, so a course card is not marked consumed by this
                // method.
                case "intent_open_course":
                    gotoCourseDetail(homeActivity,itemData.get("target_id"));
                    return;
                case "intent_baloon_game":
                    intent = MainActivity.newIntent(homeActivity.getApplicationContext(), ScreenType.BALLOON_GAME, "");
                    break;
                case "intent_boat_game":
                    intent = MainActivity.newIntent(homeActivity.getApplicationContext(), ScreenType.BOAT_GAME, "");
                    break;
                case "intent_sound_game":
                    intent = MainActivity.newIntent(homeActivity.getApplicationContext(), ScreenType.SOUND_GAME, "");
                    break;
                // Also returns early, so the course-list card stays unconsumed here as well.
                case "intent_open_course_list":
                    gotoCourseList(homeActivity);
                    return;
                case "intent_daily_learning_list":
                    intent = MainActivity.newIntent(homeActivity.getApplicationContext(), ScreenType.DAILY_LEARNING_SCREEN, "");
                    break;

                case "intent_open_lessons":
                    // A stored level equal to the text "null", in any case, opens the level picker
                    // first; any other value goes straight to the lessons screen.
                    String level = ApplicationSession.getLevel(homeActivity.getApplicationContext());
                    if (level.equalsIgnoreCase("null")) {
                        intent = MainActivity.newIntent(homeActivity.getApplicationContext(), ScreenType.LEVEL_SCREEN, "");
                    } else {
                        intent = MainActivity.newIntent(homeActivity.getApplicationContext(), ScreenType.LESSONS_SCREEN, "");
                    }
                    break;

                // News uses a direct Intent to NewsActivity rather than a MainActivity screen
                // type.
                case "intent_news_list":
                    intent = new Intent(homeActivity.getBaseContext(), NewsActivity.class);
                    break;
                case "intent_sentence_game":
                    intent = MainActivity.newIntent(homeActivity.getApplicationContext(), ScreenType.SENTENCE_GAME_START, "");
                    break;
                case "intent_sport_error_game":
                    intent = MainActivity.newIntent(homeActivity.getApplicationContext(), ScreenType.SPOT_ERROR_START, "");
                    break;
                case "intent_bot":
                    intent = MainActivity.newIntent(homeActivity.getApplicationContext(), ScreenType.BOT_TOPIC_LIST, "");
                    break;
                case "youtube_watch":
                    String targetYoutubeVideoId = itemData.get("target_id");
                    String url_str = "https://youtu.be/" + targetYoutubeVideoId;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_str));
                    break;
                // Opens the purchase screen with a fixed coupon code and product SKU in the
                // extras.
                case "intent_payment_pending":
                    intent = new Intent(homeActivity.getBaseContext(), PurchasePremiumActivity.class);
                    intent.putExtra(IntentConstants.COUPON_CODE,"CONFIRM25");
                    intent.putExtra(IntentConstants.PRODUCT_SKU,"6");
                    break;
            }

            // An unrecognised target leaves intent null and starts nothing, yet execution still
            // reaches the consume call that follows.
            if (intent != null) {
                homeActivity.startActivity(intent);
            }

            //Action started, mark the item as consumed
            databaseDoor.consumeEngagementItem(engagementItem.getItemId(),EngageConsumptionTypes.CONSUME_STARTED);
        } catch (Exception ex) {

        }
    }

    /**
     * True only for the two learning types. getItemType() must be non-null, or equals throws, and
     * this method does not catch it.
     */
    public static boolean isLearningEngagement(EngagementItem engagementItem) {
        if (engagementItem.getItemType().equals(EngagementItemTypes.CONTINUE_LEARNING_ACTIVITY)){
            return true;
        }else if (engagementItem.getItemType().equals(EngagementItemTypes.EXPLORE_LEARNING_PRODUCT)){
           return true;
        }
        return false;
    }

    /**
     * True only for the two spoken types, with the same non-null item type requirement as
     * isLearningEngagement.
     */
    public static boolean isSpokenEngagement(EngagementItem engagementItem) {
        if (engagementItem.getItemType().equals(EngagementItemTypes.CONTINUE_SPOKEN_ACTIVITY)){
            return true;
        }else if (engagementItem.getItemType().equals(EngagementItemTypes.EXPLORE_SPOKEN_PRODUCT)){
            return true;
        }
        return false;
    }

    /**
     * Marks the "payment_pending" card from addPaymentPending consumed with CONSUME_SUCCESS;
     * calling it when no such card exists is left to DatabaseDoor, and any exception is swallowed.
     */
    public static void removePaymentPending(Context context) {
        try{
            DatabaseDoor databaseDoor = DatabaseDoor.getInstance(context);
            databaseDoor.consumeEngagementItem("payment_pending",EngageConsumptionTypes.CONSUME_SUCCESS);
        }catch (Exception ex){

        }

    }

    /**
     * Schedules one OfflineEngageItemWorker run for a random hour between 10 and 21 tomorrow,
     * India time. Any earlier request with the same tag is cancelled first.
     */
    public static void scheduleEngageJobWork(final Context context) {
        try{
            WorkManager workManager = WorkManager.getInstance(context);
            workManager.cancelAllWorkByTag(OFFLINE_EVENT_JOB);
            // The calendar uses Asia/Calcutta, so the chosen hour is India time regardless of the
            // device's zone.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Calcutta"));
            long timeInMillis = new Date().getTime();
            calendar.setTimeInMillis(timeInMillis);

            // Seeding with the current milliseconds means two calls in the same millisecond pick
            // the same hour.
            Random randomMotivation = new Random(timeInMillis);
            // nextInt(12) gives 0 to 11, so the target hour runs from 10 to 21.
            int HOUR_FOR_MOTIVATION = randomMotivation.nextInt(12) + 10;

            calendar.add(Calendar.DATE, 1); //Next Day
            // Only the hour is replaced; minutes and seconds stay as they are now.
            calendar.set(Calendar.HOUR_OF_DAY,HOUR_FOR_MOTIVATION);
            calendar.get(Calendar.HOUR_OF_DAY); //Recompute calendar fields
            long diff = calendar.getTimeInMillis() - timeInMillis;
            // Whole hours are truncated and one is added. Example: at 14:30 with hour 10 picked,
            // the target is 10:30 tomorrow, diff is 20 hours, and the delay is 21 hours, so the
            // work becomes eligible around 11:30, up to an hour after the target.
            int IntervalHoursNextMotivation = (int) (diff / (1000 * 60 * 60)) + 1;
            // A one-time request, so it runs once after the delay.
            OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(OfflineEngageItemWorker.class)
                    .setInitialDelay(IntervalHoursNextMotivation, TimeUnit.HOURS)
                    .addTag(OFFLINE_EVENT_JOB)
                    .build();
            workManager.enqueue(myWorkRequest);
        }catch (Exception ex){

        }
    }

    /**
     * Schedules one SpokenEngageItemWorker run for a random hour between 6 and 21 tomorrow, India
     * time, using the same delay arithmetic as scheduleEngageJobWork. Premium users and users
     * AppCommon counts as retained to day 7 are skipped before anything is cancelled, so any
     * request they already had stays pending.
     */
    public static void scheduleSpokenEngageJobWork(final Context context) {
        try{
            if (AppCommon.isPremiumUser(context)){
                return;
            }
            if (AppCommon.isD7RetainedUser(context)){
                return; //Retained Till Day7;
            }
            WorkManager workManager = WorkManager.getInstance(context);
            workManager.cancelAllWorkByTag(SPOKEN_EVENT_JOB); //Cancel the existing work;
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Calcutta"));
            long timeInMillis = new Date().getTime();
            calendar.setTimeInMillis(timeInMillis);

            Random randomMotivation = new Random(timeInMillis);
            // nextInt(16) gives 0 to 15, so the target hour runs from 6 to 21, a wider window than
            // the offline job's 10 to 21.
            int HOUR_FOR_MOTIVATION = randomMotivation.nextInt(16) + 6;

            calendar.add(Calendar.DATE, 1); //Next Day
            calendar.set(Calendar.HOUR_OF_DAY,HOUR_FOR_MOTIVATION);
            calendar.get(Calendar.HOUR_OF_DAY); //Recompute calendar fields
            long diff = calendar.getTimeInMillis() - timeInMillis;
            // As in the offline job, whole hours plus one. Example: at 23:10 with hour 6 picked,
            // the target is 06:10 tomorrow, diff is 7 hours, and the delay is 8 hours.
            int IntervalHoursNextMotivation = (int) (diff / (1000 * 60 * 60)) + 1;
            OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(SpokenEngageItemWorker.class)
                    .setInitialDelay(IntervalHoursNextMotivation, TimeUnit.HOURS)
                    .addTag(SPOKEN_EVENT_JOB)
                    .build();
            workManager.enqueue(myWorkRequest);
        }catch (Exception ex){

        }
    }
}
