/*
 * Common type for the three option shapes. Jackson picks the class from the JSON property
 * optionType: TEXT_OPTION, IMAGE_OPTION or AUDIO_OPTION.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.option;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "optionType",
        visible = true
)
@JsonSubTypes({
        @JsonSubTypes.Type(value = SimpleStringOption.class, name = "TEXT_OPTION"),
        @JsonSubTypes.Type(value = SimpleImageOption.class, name = "IMAGE_OPTION"),
        @JsonSubTypes.Type(value = SimpleAudioOption.class, name = "AUDIO_OPTION")
})
public interface Option {
    // Each implementation initializes this to its own constant, so it starts non-null even for
    // objects built in code.
    public OptionType getOptionType();
}
