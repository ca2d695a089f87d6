/*
 * Exposes two JS-bridge calls to pages in the web view: one returns the current user's data in the
 * H5 format, and one writes a line from the page into the app log. Both report errors with code
 * 1102.
 */
package com.xj.inxfit.h5.moudle;

import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsStaticModule;
import com.xj.inxfit.db.UserImpl;
import com.xj.inxfit.h5.utils.H5TransformData;

import app.log2.Logger;

public class UserModule extends JsStaticModule {

    @JSBridgeMethod
    public void getCurrentUserTargetData(JBMap map, JBCallback onSuccess, JBCallback onError) {

        try {
            // The current user from UserImpl goes through H5TransformData.toH5User before it is
            // returned, so the page gets that converted shape.
            responseOK(onSuccess, H5TransformData.INSTANCE.toH5User(UserImpl.getCurrentUser()));


        } catch (Exception e) {
            e.printStackTrace();
            responseError(onSuccess, 1102);
        }
    }


    @JSBridgeMethod
    public void writeLog(JBMap map, JBCallback onSuccess, JBCallback onError) {

        try {

            // Writes the page's "Log" value under the tag "H5" in the app log directory.
            Logger.writeLog(Logger.appLogDir, new Object[]{"H5", map.getString("Log")});
            responseOK(onSuccess);


        } catch (Exception e) {
            e.printStackTrace();
            responseError(onSuccess, 1102);
        }
    }
}
