/*
 * Holds one string field with a getter and setter, and toString prints it inside a bracketed
 * label.
 */
package com.norleto.learn.english.model;

public class Meanings {

    private String World;

    public String getWorld() {
        return World;
    }

    public void setWorld(String World) {
        this.World = World;
    }

    @Override
    public String toString() {
        return "ClassPojo [World = " + World + "]";
    }
}
