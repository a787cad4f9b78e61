/*
 * A boat game title entry read from JSON: id, title, level and modified date, all kept as plain
 * strings with no parsing or checks. Unknown keys are skipped.
 */
package com.norleto.learn.english.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BoatGameTitleData {
    private String id;
    private String title;
    /**
     * Level is text here, not a LevelType, so any comparison against it is a string comparison.
     */
    private String level;
    private String dateModified;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }
}
