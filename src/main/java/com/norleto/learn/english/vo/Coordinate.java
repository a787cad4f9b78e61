package com.norleto.learn.english.vo;

// A balloon's top-left position on the game canvas.
public class Coordinate {
    public int x;
    public int y;

    public Coordinate(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
