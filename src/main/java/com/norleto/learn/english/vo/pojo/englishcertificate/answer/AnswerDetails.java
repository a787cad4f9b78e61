/*
 * Common type for every answer shape a question can carry. Jackson picks the implementing class
 * from the JSON property answerType.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.answer;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * visible = true passes the answerType value on to the chosen class's setter, as well as using it
 * to select the class.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "answerType",
        visible = true
)
@JsonSubTypes({
        @JsonSubTypes.Type(value = SimpleStringAnswer.class, name = "SIMPLE_TEXT"),
        @JsonSubTypes.Type(value = ListOfStringsAnswer.class, name = "SIMPLE_TEXT"),
        @JsonSubTypes.Type(value = HashMapOfStringsAnswer.class, name = "SIMPLE_TEXT"),
        @JsonSubTypes.Type(value = HashMapListOfStringsAnswer.class, name = "SIMPLE_TEXT")
})
public interface AnswerDetails {

    AnswerType getAnswerType();
}
