/*
 * Describes one engagement item: its type, its id, a creation time in milliseconds since the
 * epoch, whether it may be consumed again, and a map of string data.
 */
package com.norleto.learn.english.model.engagement;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class EngagementItem implements Serializable {
    long itemCreateDate;
    EngagementItemTypes itemType;
    String itemId;
    /**
     * Boxed, so it can be null as well as true or false.
     */
    Boolean reConsumable;

    Map<String, String> itemData;

    /**
     * Leaves itemCreateDate 0 and every other field null.
     */
    public EngagementItem() {

    }

    /**
     * Stores the given map reference itself, so later changes to that map show through
     * getItemData; itemCreateDate is set to the current time.
     */
    public EngagementItem(EngagementItemTypes itemType,
                          String itemId, Boolean reConsumable, Map<String, String> itemData) {
        this.itemType = itemType;
        this.itemId = itemId;
        this.itemCreateDate = new Date().getTime();
        this.reConsumable = reConsumable;
        this.itemData = itemData;
    }

    public long getItemCreateDate() {
        return itemCreateDate;
    }

    public Map<String, String> getItemData() {
        return itemData;
    }

    public String getItemId() {
        return itemId;
    }

    public EngagementItemTypes getItemType() {
        return itemType;
    }

    public Boolean getReConsumable() {
        return reConsumable;
    }

    public void setItemCreateDate(long itemCreateDate) {
        this.itemCreateDate = itemCreateDate;
    }

    public void setItemData(Map<String, String> itemData) {
        this.itemData = itemData;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemType(EngagementItemTypes itemType) {
        this.itemType = itemType;
    }

    public void setReConsumable(Boolean reConsumable) {
        this.reConsumable = reConsumable;
    }
}
