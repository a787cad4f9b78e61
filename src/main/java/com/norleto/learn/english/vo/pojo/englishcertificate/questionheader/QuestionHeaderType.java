/*
 * Header kinds; each constant matches a subtype name registered on QuestionHeader.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.questionheader;

public enum QuestionHeaderType {
    TEXT_HEADER,
    IMAGE_HEADER,
    AUDIO_HEADER
}
