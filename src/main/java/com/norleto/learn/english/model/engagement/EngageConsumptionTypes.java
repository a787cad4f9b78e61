/*
 * Lists the four consumption states an EngagementConsumeItem stores: not interested, started,
 * succeeded, failed.
 */
package com.norleto.learn.english.model.engagement;

public enum  EngageConsumptionTypes{
    NOT_INTERESTED,
    CONSUME_STARTED,
    CONSUME_SUCCESS,
    CONSUME_FAILED
}
