/*
 * Keeps process-wide lesson state in static fields: the tracked lesson, its accumulated score
 * details and a progress counter. Reset with clearScoresAndProgress, then set the step with
 * createIncrementCounter before calling updateProgress once per screen. Calling updateProgress
 * first adds the default step of 0, so progress stays put.
 */
package com.norleto.learn.english.constants;

import android.util.Log;

import com.norleto.learn.english.vo.LessonScoreDetails;

public class ScoreAndProgressManager {

    public static LessonScoreDetails lessonScoreDetails = new LessonScoreDetails();
    public static String currentLessonId;
    public static String currentLessonName;
    public static int totalScore;
    public static int canEarnCoins;
    public static int progress;
    public static int incrementCounter;

    /**
     * Resets score and progress, but keeps incrementCounter and the current lesson id and name.
     */
    public static void clearScoresAndProgress() {
        lessonScoreDetails = new LessonScoreDetails();
        totalScore = 0;
        canEarnCoins = 0;
        progress = 0;

    }

    public static void createIncrementCounter(int screenNumber) {
        // `100.0 / screenNumber` is rounded up. With 3 screens each step is 34, so three
        // updates reach 102. A `screenNumber` of 0 gives `Integer.MAX_VALUE`.
        incrementCounter = (int) Math.ceil(100.0 / screenNumber);
    }

    public static void startTrackingLesson(String lessonId, String lessonName) {
        currentLessonId = lessonId;
        currentLessonName = lessonName;
    }

    /**
     * The totalScore parameter shadows the static field, hence the class-qualified writes. While
     * getLessonId returns null, a call seeds the values; after that, calls add to them without
     * checking lessonId. For example, calls of (10, 4, L1) then (5, 3, L2) end with 7 earned, a
     * total of 7, can-earn 15, and the id still L1.
     */
    public static void updateLessonScore(int canEarn, int totalScore, String lessonId) {

        if (lessonScoreDetails.getLessonId() != null) {
            int coinEarned = lessonScoreDetails.getMyCoinEarned() + totalScore;
            lessonScoreDetails.setMyCoinEarned(coinEarned);
            ScoreAndProgressManager.totalScore = coinEarned;
            lessonScoreDetails.setTotalScore(coinEarned);
            lessonScoreDetails.setCanCoinEarn(lessonScoreDetails.getCanCoinEarn() + canEarn);
            Log.e("ZZD", "UPDATE DONE:" + ScoreAndProgressManager.totalScore + ",can:" + (lessonScoreDetails.getCanCoinEarn() + canEarn));
        } else {
            lessonScoreDetails.setCanCoinEarn(canEarn);
            lessonScoreDetails.setMyCoinEarned(totalScore);
            lessonScoreDetails.setLessonId(lessonId);
            ScoreAndProgressManager.totalScore = totalScore;
            lessonScoreDetails.setTotalScore(totalScore);
        }


        Log.e("ZZD", "TS:lessonId:" + lessonId + ",score:" + ScoreAndProgressManager.totalScore + ",can:" + canEarn);
    }

    /**
     * Adds one step with no cap; only clearScoresAndProgress returns progress to 0. A step of
     * Integer.MAX_VALUE wraps negative on the second call.
     */
    public static int updateProgress() {
        progress += incrementCounter;
        Log.e("increment", "increment counter:" + incrementCounter +
                ",progress:" + progress);
        return progress;
    }


}
