/*
 * Has the same id-and-value shape as ScrabbleVO plus a spot flag; spot is false by default and
 * becomes true only through setSpot.
 */
package com.norleto.learn.english.vo;

public class SpotErrorVO {
    private int id;
    private String value;
    private boolean spot;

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

    public boolean isSpot() {
        return spot;
    }

    public void setSpot(boolean spot) {
        this.spot = spot;
    }
}
