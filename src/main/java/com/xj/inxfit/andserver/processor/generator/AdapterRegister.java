package com.xj.inxfit.andserver.processor.generator;

import android.content.Context;

import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import app.server.web.WebRouteRegistry;

/**
 * Registers the local server's routes (WebRouteRegistry: /file/upload, /file/upload/getAvatar).
 * AndServer finds this class through the asset marker "com.xj.inxfit.andserver".
 */
public final class AdapterRegister implements OnRegister {

    @Override
    public void onRegister(Context context, String group, Register register) {
        register.addAdapter(new WebRouteRegistry());
    }
}
