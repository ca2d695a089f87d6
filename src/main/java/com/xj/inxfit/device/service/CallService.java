/*
 * Subclasses the platform call-screening service, whose onScreenCall receives each screened call's
 * details and takes no action on them.
 */
package com.xj.inxfit.device.service;

import android.telecom.Call;
import android.telecom.CallScreeningService;

/**
 * @Description: 来电回调
 */
public class CallService extends CallScreeningService {

    @Override
    public void onScreenCall(Call.Details callDetails) {

    }
}
