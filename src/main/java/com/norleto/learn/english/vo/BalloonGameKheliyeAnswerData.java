/*
 * Holds a canEarned count and a list of Option answers; getOptions returns the stored list itself,
 * so changes made through it show in this object.
 */
package com.norleto.learn.english.vo;

import com.norleto.learn.english.vo.pojo.screenstype.components.Option;

import java.util.List;

public class BalloonGameKheliyeAnswerData {
    private int canEarned;
    private List<Option> options;

    public int getCanEarned() {
        return canEarned;
    }

    public void setCanEarned(int canEarned) {
        this.canEarned = canEarned;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }
}
