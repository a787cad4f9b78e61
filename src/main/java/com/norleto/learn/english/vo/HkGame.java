/*
 * Built in two ways: Jackson uses the no-argument constructor and the setters while reading JSON,
 * and row readers use the seven-argument constructor. Every field has a getter and a setter, so
 * either path can fill in the rest afterward.
 */
package com.norleto.learn.english.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One word or sentence game entry, read from the sync JSON or from a word_sentence_data row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HkGame {
    private String id;
    private String question;
    private String answer;
    private String type;
    private String category;
    /**
     * A primitive int, so JSON without coinEarned reads as 0.
     */
    private int coinEarned;
    private String description;
    /**
     * Filled only through setLevel or a level key in JSON.
     */
    private String level;

    /**
     * Without this constructor, the seven-argument one would remove Java's default constructor,
     * and Jackson could not build the object from JSON.
     */
    public HkGame() {
    }

    // Arguments follow the word_sentence_data columns as the readers pass them.
    public HkGame(String id, String question, String answer, String type, String category, int coinEarned, String description) {
        // This constructor never sets level, so an object built this way keeps a null level until
        // setLevel is called.
        this.id = id;
        this.question = question;
        this.answer = answer;
        this.type = type;
        this.category = category;
        this.coinEarned = coinEarned;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCoinEarned() {
        return coinEarned;
    }

    public void setCoinEarned(int coinEarned) {
        this.coinEarned = coinEarned;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
