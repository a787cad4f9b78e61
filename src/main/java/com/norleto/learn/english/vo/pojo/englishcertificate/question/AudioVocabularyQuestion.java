/*
 * Holds an audio-vocabulary question as a header plus a list of answer options: a mutable bean
 * that Jackson fills through its no-argument constructor and setters when the questionType
 * property reads AUDIO_VOCABULARY.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.question;

import com.norleto.learn.english.vo.pojo.englishcertificate.option.Option;
import com.norleto.learn.english.vo.pojo.englishcertificate.questionheader.QuestionHeader;

import java.util.List;

public class AudioVocabularyQuestion implements QuestionDetails {

    private QuestionHeader questionHeader;
    private List<Option> options;
    /**
     * Starts as AUDIO_VOCABULARY, so getQuestionType is non-null on a new instance;
     * setQuestionType can still overwrite it with any value, null included.
     */
    private QuestionType questionType = QuestionType.AUDIO_VOCABULARY;

    public AudioVocabularyQuestion() {
    }

    public List<Option> getOptions() {
        return options;
    }

    public QuestionHeader getQuestionHeader() {
        return questionHeader;
    }

    @Override
    public QuestionType getQuestionType() {
        return questionType;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setQuestionHeader(QuestionHeader questionHeader) {
        this.questionHeader = questionHeader;
    }

    public void setQuestionType(QuestionType questionType) {
        this.questionType = questionType;
    }
}
