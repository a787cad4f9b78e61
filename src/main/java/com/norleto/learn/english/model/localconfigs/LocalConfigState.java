/*
 * Serializable holder for string settings stored by key, with SPOKEN_FEEDBACK_FLAG naming one such
 * key.
 */
package com.norleto.learn.english.model.localconfigs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LocalConfigState  implements Serializable {

    public final static String SPOKEN_FEEDBACK_FLAG = "spoken_feedback_flag";

    private Map<String, String> configContainer = new HashMap<>();

    public LocalConfigState() {
        configContainer = new HashMap<>();
    }

    /**
     * Returns the live map, so a caller's puts change this state directly.
     */
    public Map<String, String> getConfigContainer() {
        return configContainer;
    }

    /**
     * Replaces the whole map with the caller's instance, so later changes to that map show here
     * too.
     */
    public void setConfigContainer(Map<String, String> configContainer) {
        this.configContainer = configContainer;
    }
}
