package com.jc.hjc_android.model;

import java.io.Serializable;

/**
 * An access card held in the bracelet. defaultStatus 1 marks the default one. An empty instance
 * posted on the bus asks the list to refresh.
 */
public class EntranceModel implements Serializable {
    private String id;
    private String description;
    private String serialNumber;
    private int defaultStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getDefaultStatus() {
        return defaultStatus;
    }

    public void setDefaultStatus(int defaultStatus) {
        this.defaultStatus = defaultStatus;
    }
}
