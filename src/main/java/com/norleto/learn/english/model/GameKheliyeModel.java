/*
 * Holds a game's name, description and an int image id, with getters and setters for each. The
 * constructor takes the name, then the image id, then the description, an order that differs from
 * the order of the fields.
 */
package com.norleto.learn.english.model;

public class GameKheliyeModel {
    private String gameName;
    private String gameDescription;

    private int imageId;

    public GameKheliyeModel(String gameName, int imageId,String gameDescription) {
        this.gameName = gameName;
        this.imageId = imageId;
        this.gameDescription=gameDescription;
    }

    public String getGameDescription() {
        return gameDescription;
    }

    public String getGameName() {
        return gameName;
    }

    public int getImageId() {
        return imageId;
    }

    public void setGameDescription(String gameDescription) {
        this.gameDescription = gameDescription;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
