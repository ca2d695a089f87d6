/*
 * Watches for system locale changes. On one, it starts the KeepLive mechanism, finishes every
 * activity tracked by ActivityStack and then ends its own process. Nothing is received until
 * registerLangReceiver is called with a context.
 */
package com.xj.inxfit.device.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;

import app.log2.Logger;
import app.activity.stack.ActivityStack;

import com.xj.inxfit.BaseApplication;
import com.xj.keeplive.KeepLive;

/**
 * @Description: 语言改变
 */
public class LangReceiver extends BroadcastReceiver {

    /**
     * Each call registers another receiver instance, so repeated calls deliver every locale change
     * to each of them.
     */
    public static void registerLangReceiver(Context context){
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.LOCALE_CHANGED");
        //设置广播的优先级
        filter.setPriority(1000);
        context.registerReceiver(new LangReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.writeLog(Logger.appLogDir, "LangReceiver", "收到语言改变");
        // The literal is the value of Intent.ACTION_LOCALE_CHANGED, the only action the filter
        // admits.
        if (intent.getAction().equals("android.intent.action.LOCALE_CHANGED")){
            // Order matters: the keep-alive start and the activity cleanup must come before
            // killProcess, since the process ends there.
            KeepLive.Companion.getInstance().startKeepLive(BaseApplication.instance);
            ActivityStack.getInstance().finishAll();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

}
