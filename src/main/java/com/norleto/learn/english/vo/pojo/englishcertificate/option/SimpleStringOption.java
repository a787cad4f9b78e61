/*
 * Describes a text option with an id and a completion flag. On output Jackson omits null fields,
 * and on input it skips unknown keys.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.option;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SimpleStringOption implements Option, Serializable {
    private static final long serialVersionUID = 1L;

    String id;
    /**
     * Exposed through isComplete() and setComplete(), so its JSON property is "complete". As a
     * primitive it is always written, as false by default, despite NON_NULL.
     */
    boolean isComplete;
    private String text;
    private OptionType optionType = OptionType.TEXT_OPTION;

    public String getId() {
        return id;
    }

    public OptionType getOptionType() {
        return optionType;
    }

    public String getText() {
        return text;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOptionType(OptionType optionType) {
        this.optionType = optionType;
    }

    public void setText(String text) {
        this.text = text;
    }

}
