/*
 * Records what happened to one engagement: its id, a consumption type and a timestamp in
 * milliseconds since the epoch.
 */
package com.norleto.learn.english.model.engagement;

import java.io.Serializable;
import java.util.Date;

public class EngagementConsumeItem implements Serializable{

    String engagementId;

    EngageConsumptionTypes consumptionType;

    long consumeDate;

    /**
     * Leaves consumeDate 0 and the other fields null, for deserializers or setters to fill.
     */
    public EngagementConsumeItem(){

    }

    /**
     * Stamps consumeDate with the current time in milliseconds since the epoch, so each new record
     * is dated when it is created.
     */
    public EngagementConsumeItem(String engagementId, EngageConsumptionTypes consumptionType) {
        this.engagementId = engagementId;
        this.consumptionType = consumptionType;
        consumeDate = new Date().getTime();
    }

    public long getConsumeDate() {
        return consumeDate;
    }

    public EngageConsumptionTypes getConsumptionType() {
        return consumptionType;
    }

    public String getEngagementId() {
        return engagementId;
    }

    public void setConsumeDate(long consumeDate) {
        this.consumeDate = consumeDate;
    }

    public void setConsumptionType(EngageConsumptionTypes consumptionType) {
        this.consumptionType = consumptionType;
    }

    public void setEngagementId(String engagementId) {
        this.engagementId = engagementId;
    }
}
