/*
 * OTA update event with a status from 1 to 4. Depending on which constructor is used, it carries
 * either a progress value or a BleParam with details.
 */
package com.xj.inxfit.device.bean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OtaEvent implements Serializable {


    public static final int OTA_FAIL = 1;
    public static final int OTA_SUCCESS = 2;
    public static final int OTA_UPDATING = 3;
    public static final int OTA_FORCE = 4;

    public int otaStatus;
    public int progress;
    public BleParam infoModel;

    public OtaEvent(int otaStatus, int progress) {
        this.otaStatus = otaStatus;
        this.progress = progress;
    }

    /**
     * This form leaves progress at 0, while the other constructor leaves infoModel null.
     */
    public OtaEvent(int otaStatus, BleParam infoModel) {
        this.otaStatus=otaStatus;
        this.infoModel=infoModel;
    }
}
