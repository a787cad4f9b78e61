/*
 * Option kinds; PHOTO_OPTION, SIMPLE_TEXT_OPTION, BALLOON_OPTION and SENTENCE_OPTION match subtype
 * names registered on Option.
 */
package com.norleto.learn.english.vo.pojo.screenstype.components;

public enum OptionType {
    SIMPLE_TEXT_OPTION,
    PHOTO_OPTION,
    BALLOON_OPTION,
    SENTENCE_OPTION,
    SPOT_ERROR_OPTION
}
