/*
 * One lesson read from JSON: id, name, description, level type, lesson type, coins needed to
 * unlock, and start and next values. Unknown keys are skipped, and LessonsResponseVO inherits all
 * of these fields unchanged.
 */
package com.norleto.learn.english.vo.pojo.lesson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.norleto.learn.english.vo.pojo.LevelType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Lessons {
    private String id;
    private String name;
    private String description;
    /**
     * Read through LevelType's own JSON mapping, which Levels shares.
     */
    private LevelType levelType;
    private String lessonType;
    /**
     * Held as a string, so any coin arithmetic needs the caller to parse it and to handle null or
     * non-numeric text.
     */
    private String coinsToUnlock;
    /**
     * start and next are plain strings; nothing in this class checks what they refer to.
     */
    private String start;
    private String next;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public LevelType getLevelType() {
        return levelType;
    }

    public void setLevelType(LevelType levelType) {
        this.levelType = levelType;
    }

    public String getLessonType() {
        return lessonType;
    }

    public void setLessonType(String lessonType) {
        this.lessonType = lessonType;
    }

    public String getCoinsToUnlock() {
        return coinsToUnlock;
    }

    public void setCoinsToUnlock(String coinsToUnlock) {
        this.coinsToUnlock = coinsToUnlock;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }
}
