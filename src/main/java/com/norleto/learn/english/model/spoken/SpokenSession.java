/*
 * Keeps a short rolling queue of spoken attempts for one level and derives scores from it. The
 * average accuracy, the full and partial correct counts and the attempt total are all computed
 * over whatever items the queue holds at the time of the call.
 */
package com.norleto.learn.english.model.spoken;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class SpokenSession implements Serializable {
    private String level;
    private Queue<SpokenSessionItem> spokenItems = new LinkedList<>();

    public SpokenSession(){}

    public void addSpokenItem(SpokenSessionItem spokenSessionItem) {
        // The oldest item is dropped only once more than ten are held, so the queue tops out at
        // eleven: at eleven items, one is removed and then one is added.
        if(spokenItems.size() > 10) {
            spokenItems.remove();
        }
        spokenItems.add(spokenSessionItem);
    }

    public int getAverageAccuracy() {
        // -1 marks an empty session and also avoids dividing by zero.
        if(spokenItems.size() == 0){
            return -1;
        }

        int totalAccuracySum = 0;
        for(SpokenSessionItem item: spokenItems){
            totalAccuracySum += item.getAccuracy();
        }

        // Integer division truncates: accuracies 100 and 55 sum to 155, and 155/2 gives 77.
        return totalAccuracySum/spokenItems.size();
    }

    public int getFullCorrectCount(){
        int count = 0;
        for(SpokenSessionItem item: spokenItems){
            if(item.getAccuracy()==100){
                count++;
            }
        }

        return count;
    }

    public int getPartialCorrectCount(){
        int count = 0;
        for(SpokenSessionItem item: spokenItems){
            // Counts any accuracy of at least 50 except exactly 100, so a perfect score is counted
            // only by getFullCorrectCount.
            if(item.getAccuracy() >=50 && item.getAccuracy()!=100){
                count++;
            }
        }

        return count;
    }

    public String getLevel() {
        return level;
    }

    public Queue<SpokenSessionItem> getSpokenItems() {
        return spokenItems;
    }

    public int getTotalAttempts(){
        return spokenItems.size();
    }

    public void setLevel(String mLevel) {
        this.level = mLevel;
    }

    public void setSpokenItems(Queue<SpokenSessionItem> spokenItems) {
        this.spokenItems = spokenItems;
    }
}
