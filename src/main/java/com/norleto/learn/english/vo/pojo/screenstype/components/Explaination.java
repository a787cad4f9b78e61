/*
 * Interface for explanations. Jackson reads the explanationType property to choose the class, and
 * SIMPLE_TEXT_EXPLANATION maps to SimpleExplainatiion.
 */
package com.norleto.learn.english.vo.pojo.screenstype.components;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Because the type property is visible, SimpleExplainatiion also receives it through
 * setExplanationType.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, visible = true, property = "explanationType")
@JsonSubTypes({@JsonSubTypes.Type(name = "SIMPLE_TEXT_EXPLANATION", value = SimpleExplainatiion.class)})
public interface Explaination {
    String getExplanation();

    String getExplanationType();
}
