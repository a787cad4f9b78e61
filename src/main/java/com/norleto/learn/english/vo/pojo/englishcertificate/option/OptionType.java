/*
 * Names the three option kinds; each constant matches a type id registered on Option.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.option;

public enum OptionType {
    TEXT_OPTION, IMAGE_OPTION, AUDIO_OPTION
}
