/*
 * Has the same id-and-value shape as ScrabbleVO plus a needHighlight flag. The flag is false until
 * setNeedHighlight(true) is called, so items start unmarked.
 */
package com.norleto.learn.english.vo;

public class SpeakGameVO {
    private int id;
    private String value;
    private boolean needHighlight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isNeedHighlight() {
        return needHighlight;
    }

    public void setNeedHighlight(boolean needHighlight) {
        this.needHighlight = needHighlight;
    }
}
