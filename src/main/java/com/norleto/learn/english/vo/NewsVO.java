/*
 * Wraps the newsArticles array from JSON; unknown keys are skipped, and the array stays null when
 * the key is absent.
 */
package com.norleto.learn.english.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsVO {
    private NewsArticle[] newsArticles;

    public NewsArticle[] getNewsArticles() {
        return newsArticles;
    }

    public void setNewsArticles(NewsArticle[] newsArticles) {
        this.newsArticles = newsArticles;
    }
}
