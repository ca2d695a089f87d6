/*
 * Reports an OTA resource update as fail (1), success (2) or updating (3), with a progress value.
 * Both fields come from the only constructor.
 */
package com.xj.inxfit.device.bean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OTAResourceEvent implements Serializable {

    public static final int OTA_RESOURCE_FAIL = 1;
    public static final int OTA_RESOURCE_SUCCESS = 2;
    public static final int OTA_RESOURCE_UPDATING = 3;

    public int otaStatus;
    public int progress;


    public OTAResourceEvent(int otaStatus, int progress) {
        this.otaStatus = otaStatus;
        this.progress = progress;
    }
}
