/*
 * Screen bean for a matching question. It holds a question string, two lists of options and a
 * third option list for the second column's order, and its type is fixed at MATCH_THE_COLUMNS. The
 * setters store the given list references and the getters return them, so caller and bean share
 * the same list objects.
 */
package com.norleto.learn.english.vo.pojo.screenstype;

import com.norleto.learn.english.vo.pojo.ScreenDetails;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.screenstype.components.Option;

import java.util.List;

public class MatchingScreen implements ScreenDetails {
    /**
     * Stays MATCH_THE_COLUMNS because setScreenType ignores its argument.
     */
    private ScreenType screenType = ScreenType.MATCH_THE_COLUMNS;
    /**
     * Elements are Option values, so Jackson reads each one by its optionType property and may
     * produce any of the registered option classes in one list.
     */
    private List<Option> columns1;
    private List<Option> columns2;
    /**
     * Nothing here ties this list to columns2: lengths and elements are never compared. Whoever
     * fills the bean must keep the lists consistent.
     */
    private List<Option> correctOrderOfColumns2;
    private String question;

    // The screen type is fixed for this class.
    public void setScreenType(ScreenType screenType) {
    }

    public List<Option> getColumns1() {
        return this.columns1;
    }

    public List<Option> getColumns2() {
        return this.columns2;
    }

    public List<Option> getCorrectOrderOfColumns2() {
        return this.correctOrderOfColumns2;
    }

    public String getQuestion() {
        return this.question;
    }

    public ScreenType getScreenType() {
        return this.screenType;
    }

    public void setColumns1(List<Option> columns1) {
        this.columns1 = columns1;
    }

    public void setColumns2(List<Option> columns2) {
        this.columns2 = columns2;
    }

    public void setCorrectOrderOfColumns2(List<Option> correctOrderOfColumns2) {
        this.correctOrderOfColumns2 = correctOrderOfColumns2;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
