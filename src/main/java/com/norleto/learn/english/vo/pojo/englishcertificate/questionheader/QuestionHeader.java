/*
 * Common type for the three question header beans. Jackson picks the concrete class from the
 * questionHeaderType property of the JSON.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.questionheader;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * With visible = true, the type property is also handed to the chosen class, so its
 * setQuestionHeaderType is called with that name.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, visible = true, property = "questionHeaderType")
@JsonSubTypes({@JsonSubTypes.Type(name = "TEXT_HEADER", value = TextHeader.class),
        @JsonSubTypes.Type(name = "IMAGE_HEADER", value = ImageHeader.class),
        @JsonSubTypes.Type(name = "AUDIO_HEADER", value = AudioHeader.class)})
public interface QuestionHeader {
    QuestionHeaderType getQuestionHeaderType();
}
