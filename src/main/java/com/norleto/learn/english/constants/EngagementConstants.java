/*
 * Holds engagement strings as final constants with no logic. Ten short keys cover an item's media,
 * text and action fields, and fifteen ActionTarget values name destinations. Because each is a
 * final literal, code can use them as switch case labels.
 */
package com.norleto.learn.english.constants;

public class EngagementConstants {
    /**
     * Each key value is its field name in lowercase snake_case.
     */
    public static final String ImageType = "image_type";
    public static final String ImageLink = "image_link";
    public static final String VideoLink = "video_link";
    public static final String IconImage = "icon_image";
    public static final String BannerImage = "banner_image";
    public static final String Title = "title";
    public static final String Description = "description";
    public static final String ActionLabel = "action_label";
    public static final String ActionTarget = "action_target";
    public static final String TargetId = "target_id";
    /**
     * Fourteen of the target values start with intent_, so a prefix test separates them from the
     * keys above.
     */
    public static final String ActionTargetOpenCourse ="intent_open_course";
    public static final String ActionTargetLessons ="intent_open_lessons";
    public static final String ActionTargetCourseList ="intent_open_course_list";
    public static final String ActionTargetSoundGame="intent_sound_game";
    public static final String ActionTargetBaloonGame="intent_baloon_game";
    public static final String ActionTargetSpeakGame="intent_speak_game";
    public static final String ActionTargetSpotErrorGame="intent_sport_error_game";
    public static final String ActionTargetSentenceGame="intent_sentence_game";
    public static final String ActionTargetBot="intent_bot";
    public static final String ActionTargetNewsList="intent_news_list";
    public static final String ActionTargetDailyLearningList="intent_daily_learning_list";
    public static final String ActionTargetBoatGame="intent_boat_game";
    public static final String ActionTargetPaymentPending="intent_payment_pending";
    /**
     * The only target value without the intent_ prefix.
     */
    public static final String ActionTargetYoutubeVideo="youtube_watch";
    public static final String ActionTargetConversation="intent_conversation";

}
