/*
 * A boat answer choice read from JSON, with the same shape as the balloon option plus a
 * description string. Unknown keys are skipped, the modified date stays raw text, and because it
 * is an Option it can share a List<Option> with other option kinds.
 */
package com.norleto.learn.english.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.norleto.learn.english.vo.pojo.screenstype.components.Explaination;
import com.norleto.learn.english.vo.pojo.screenstype.components.Option;
import com.norleto.learn.english.vo.pojo.screenstype.components.OptionType;

/**
 * Option used when optionType is SENTENCE_OPTION; also one answer of a synced boat game.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BoatGameOptionData implements Option {
    private String id;
    private String text;
    /**
     * False unless an answer or isAnswer key, or a call to either setter, makes it true.
     */
    private boolean isAnswer;
    /**
     * Free text kept separate from explanation; nothing here links the two.
     */
    private String description;
    /**
     * Kept as the string given and never parsed here.
     */
    private String dateModified;
    private Explaination explanation;
    /**
     * Starts as SENTENCE_OPTION and changes only if the input supplies an optionType or
     * setOptionType is called.
     */
    private OptionType optionType = OptionType.SENTENCE_OPTION;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    // Both this and setIsAnswer write isAnswer, so input named answer or isAnswer sets it.
    public void setAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setIsAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public Explaination getExplaination() {
        return explanation;
    }

    public void setExplanation(Explaination explanation) {
        this.explanation = explanation;
    }

    public OptionType getOptionType() {
        return optionType;
    }

    public void setOptionType(OptionType optionType) {
        this.optionType = optionType;
    }
}
