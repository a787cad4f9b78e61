/*
 * Describes an option with text and an image URL, keyed by a string id. It is both a
 * Jackson-readable bean and Java-serializable.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.option;

import java.io.Serializable;

public class SimpleImageOption implements Option, Serializable {
    private static final long serialVersionUID = 1L;

    String id;
    private String text;
    private String imgUrl;
    /**
     * Starts as IMAGE_OPTION so a hand-built instance reports its kind; setOptionType can replace
     * it.
     */
    private OptionType optionType = OptionType.IMAGE_OPTION;


    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public OptionType getOptionType() {
        return optionType;
    }


    public String getText() {
        return text;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setOptionType(OptionType optionType) {
        this.optionType = optionType;
    }

    public void setText(String text) {
        this.text = text;
    }


}
