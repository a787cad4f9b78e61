/*
 * Describes an option carrying text, an image URL and an audio URL, keyed by a string id. It is
 * both a Jackson-readable bean and Java-serializable.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.option;

import java.io.Serializable;

public class SimpleAudioOption implements Option, Serializable {
    /**
     * A fixed serialVersionUID stops Java serialization from computing one from the class shape,
     * so stored instances stay readable after compatible edits.
     */
    private static final long serialVersionUID = 1L;

    String id;
    private String text;
    private String imgUrl;
    private String audioUrl;
    /**
     * Defaults to AUDIO_OPTION. When reading, Jackson overwrites it from the visible optionType
     * property.
     */
    private OptionType optionType = OptionType.AUDIO_OPTION;


    public String getAudioUrl() {
        return audioUrl;
    }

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


    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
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
