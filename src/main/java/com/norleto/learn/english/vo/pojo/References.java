/*
 * An empty Serializable type; since unknown keys are ignored, any JSON object reads into it.
 */
package com.norleto.learn.english.vo.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class References implements Serializable {
}
