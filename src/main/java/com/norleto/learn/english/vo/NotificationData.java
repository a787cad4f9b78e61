package com.norleto.learn.english.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A push notification, read from the message JSON and stored under its id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationData {
    public long id;
    public String title;
    public String description;
    public String image_url;
    public int category_id;
    public long modified_date;
    public long added_date;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
