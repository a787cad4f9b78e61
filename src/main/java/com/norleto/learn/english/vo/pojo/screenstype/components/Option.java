/*
 * Common type for answer options. Jackson picks the class from optionType, mapping four names to
 * text, photo and two game option classes.
 */
package com.norleto.learn.english.vo.pojo.screenstype.components;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.norleto.learn.english.vo.BalloonGameOptionData;
import com.norleto.learn.english.vo.BoatGameOptionData;

/**
 * With visible = true, the optionType value also reaches the chosen class; in PhotoOption and
 * SimpleStringOption it passes through setOptionType.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "optionType", use = JsonTypeInfo.Id.NAME, visible = true)
@JsonSubTypes({@JsonSubTypes.Type(name = "SIMPLE_TEXT_OPTION", value = SimpleStringOption.class),
        @JsonSubTypes.Type(name = "BALLOON_OPTION", value = BalloonGameOptionData.class),
        @JsonSubTypes.Type(name = "SENTENCE_OPTION", value = BoatGameOptionData.class),
        @JsonSubTypes.Type(name = "PHOTO_OPTION", value = PhotoOption.class)})
public interface Option {
    Explaination getExplaination();

    OptionType getOptionType();

    // In PhotoOption and SimpleStringOption this returns a stored flag written by setAnswer or
    // setIsAnswer.
    boolean isAnswer();
}
