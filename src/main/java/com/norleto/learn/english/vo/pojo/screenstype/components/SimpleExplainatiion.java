/*
 * Explanation bean holding a text and a type string, both package-private fields that plain
 * setters fill.
 */
package com.norleto.learn.english.vo.pojo.screenstype.components;

public class SimpleExplainatiion implements Explaination {
    String explanation;
    /**
     * Filled from the visible explanationType property, so it holds the name the JSON carried,
     * SIMPLE_TEXT_EXPLANATION when Jackson picked this class.
     */
    String explanationType;

    public String getExplanation() {
        return this.explanation;
    }

    public String getExplanationType() {
        return this.explanationType;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setExplanationType(String explanationType) {
        this.explanationType = explanationType;
    }
}
