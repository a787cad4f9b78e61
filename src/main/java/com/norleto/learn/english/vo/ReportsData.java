/*
 * Has no fields; since unknown keys are ignored, any JSON object reads into it.
 */
package com.norleto.learn.english.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportsData {
}
