/*
 * Carries one news item: a headline with English and Hindi text, a map of word meanings keyed by
 * string, an image link, two date strings, and availability and bookmark flags. Jackson fills it
 * through the no-argument constructor and the setters, while other code can use the six-argument
 * constructor instead. The getters return the stored objects themselves, so a caller that edits
 * the meanings map is changing the article.
 */
package com.norleto.learn.english.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.norleto.learn.english.model.WordDetails;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Unknown JSON properties are skipped instead of making deserialization fail, so extra fields in
 * the incoming data do not stop an article being read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsArticle implements Serializable {

    /**
     * Both dates stay as raw strings; nothing here parses them or checks their format.
     */
    private String date;
    private String dateOfInsert;
    private String englishContent;
    private String headline;
    private String hindiContent;
    private String id;
    private String imageUrl;
    private HashMap<String, WordDetails> meanings;
    private boolean available;
    private boolean isBookmarked;

    public NewsArticle(){

        // default constructor
    }

    /**
     * Leaves date, dateOfInsert and imageUrl null and isBookmarked false; the caller has to set
     * those separately.
     */
    public NewsArticle(String id, String headline, String englishContent, String hindiContent, HashMap<String, WordDetails> meanings, boolean available) {
        this.id = id;
        this.headline = headline;
        this.englishContent = englishContent;
        this.hindiContent = hindiContent;
        // The map is stored by reference, not copied.
        this.meanings = meanings;
        this.available = available;
    }

    public String getId() {
        return id;
    }

    public String getHeadline() {
        return headline;
    }

    public String getEnglishContent() {
        return englishContent;
    }

    public String getHindiContent() {
        return hindiContent;
    }

    public HashMap<String, WordDetails> getMeanings() {
        return meanings;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setEnglishContent(String englishContent) {
        this.englishContent = englishContent;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setHindiContent(String hindiContent) {
        this.hindiContent = hindiContent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMeanings(HashMap<String, WordDetails> meanings) {
        this.meanings = meanings;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setIsBookmarked(boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateOfInsert() {
        return dateOfInsert;
    }

    public void setDateOfInsert(String dateOfInsert) {
        this.dateOfInsert = dateOfInsert;
    }
}
