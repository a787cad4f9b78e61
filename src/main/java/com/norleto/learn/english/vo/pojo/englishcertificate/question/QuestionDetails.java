/*
 * Declares the common contract for every question kind and tells Jackson how to pick a concrete
 * class: the questionType JSON property is read as a type name and mapped through the subtype list
 * to one of twelve classes. Because visible is true, that property stays in the data, so each
 * class's setQuestionType also receives it.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.question;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Each name here is spelled like a QuestionType constant; a new constant needs a matching entry,
 * or JSON carrying that name has no class to map to.
 */
@JsonSubTypes({
        @JsonSubTypes.Type(value = SingleChoiceQuestion.class, name = "SINGLE_CHOICE"),
        @JsonSubTypes.Type(value = MultipleChoiceQuestion.class, name = "MULTIPLE_CHOICE"),
        @JsonSubTypes.Type(value = VocabularyQuestion.class, name = "VOCABULARY"),
        @JsonSubTypes.Type(value = UnscrambleSentenceQuestion.class, name = "UNSCRAMBLE_SENTENCE"),
        @JsonSubTypes.Type(value = CompleteTextQuestion.class, name = "COMPLETE_TEXT"),
        @JsonSubTypes.Type(value = ListenAndWriteQuestion.class, name = "LISTEN_AND_WRITE"),
        @JsonSubTypes.Type(value = MatchingQuestion.class, name = "MATCH_THE_COLUMNS"),
        @JsonSubTypes.Type(value = SubQuestionsTypeQuestion.class, name = "SUBQUESTIONS_TYPE"),
        @JsonSubTypes.Type(value = SpotTheMistakeQuestion.class, name = "SPOT_THE_MISTAKE"),
        @JsonSubTypes.Type(value = AudioVocabularyQuestion.class, name = "AUDIO_VOCABULARY"),
        @JsonSubTypes.Type(value = TrueOrFalseQuestion.class, name = "TRUE_OR_FALSE"),
        @JsonSubTypes.Type(value = SpotTheMistakeQuestionsGroup.class, name = "SPOT_THE_MISTAKE_GROUP"),

})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME ,include = JsonTypeInfo.As.PROPERTY, property = "questionType", visible = true)
public interface QuestionDetails {
    // Gives the kind of any question held only as a QuestionDetails, such as an element of a
    // group's subQuestions list.
    QuestionType getQuestionType();
}
