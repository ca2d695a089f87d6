package com.xj.inxfit.andserver.processor.generator;

import android.content.Context;

import com.yanzhenjie.andserver.framework.config.Delegate;
import com.yanzhenjie.andserver.framework.website.Website;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import app.server.web.AppWebServerConfig;

/**
 * Applies AppWebServerConfig (web root and upload limits) to the local server. AndServer finds this
 * class through the asset marker "com.xj.inxfit.andserver".
 */
public final class ConfigRegister implements OnRegister {

    @Override
    public void onRegister(Context context, String group, Register register) {
        Delegate delegate = Delegate.newInstance();
        new AppWebServerConfig().onConfig(context, delegate);
        for (Website website : delegate.getWebsites()) {
            register.addAdapter(website);
        }
        register.setMultipart(delegate.getMultipart());
    }
}
