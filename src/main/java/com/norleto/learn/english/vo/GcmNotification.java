/*
 * Jackson target holding one notification_type int; unknown JSON fields are skipped.
 */
package com.norleto.learn.english.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GcmNotification {
    public int notification_type;
}
