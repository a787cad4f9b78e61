/*
 * Option bean with a photo link, an answer flag and an explanation. Two getters expose the one
 * explanation field, and two setters write the one answer flag, so differently named JSON keys
 * land on the same state.
 */
package com.norleto.learn.english.vo.pojo.screenstype.components;

public class PhotoOption implements Option {
    private boolean isAnswer;
    private Explaination explanation;
    /**
     * Only a starting value: setOptionType replaces it, for example with the optionType name
     * Jackson passes in.
     */
    private OptionType optionType = OptionType.PHOTO_OPTION;
    private String url;

    public Explaination getExplaination() {
        return this.explanation;
    }

    /**
     * Returns the same field as getExplaination, so Jackson writes that object under both the
     * explaination and explanation keys.
     */
    public Explaination getExplanation() {
        return this.explanation;
    }

    public OptionType getOptionType() {
        return this.optionType;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isAnswer() {
        return this.isAnswer;
    }

    /**
     * This and setIsAnswer write the same flag, so input keyed answer or isAnswer sets it the same
     * way.
     */
    public void setAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setExplanation(Explaination explanation) {
        this.explanation = explanation;
    }

    public void setIsAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setOptionType(OptionType optionType) {
        this.optionType = optionType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
