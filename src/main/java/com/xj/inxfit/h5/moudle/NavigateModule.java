/*
 * Gives pages inside the web view JS-bridge calls for moving between screens and for sharing an
 * image. navigateTo stores url, title, id and name in the shared map on H5DataUtils.INSTANCE. It
 * then chooses a native screen or an H5 page from the url keyword. navigateFrom returns that same
 * map, so a page sees whatever parameters the latest navigateTo stored. Each call reports back
 * through responseOK, or through responseError with code 1102 when any exception is thrown.
 */
package com.xj.inxfit.h5.moudle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsStaticModule;
import com.xj.inxfit.R;
import com.xj.inxfit.h5.ui.Html5Activity;
import com.xj.inxfit.h5.utils.H5Utils;
import com.xj.inxfit.login.ui.TargetSettingActivity;
import com.xj.inxfit.mine.ui.FeedBackActivity;

import app.log2.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.File;

public class NavigateModule extends JsStaticModule {

    public String TAG = "NavigateModule";
    public Gson mGson = new Gson();
    public JsonParser mJsonParser = new JsonParser();

    @JSBridgeMethod
    public void navigateTo(JBMap map, JBCallback onSuccess, JBCallback onError) {

        try {
            String url = map.getString("url");
            String title = map.getString("title");
            // These four puts happen before the url is matched, so even a failed launch leaves the
            // new values in the shared map for navigateFrom.
            H5DataUtils.INSTANCE.getMap().put("url", url);
            H5DataUtils.INSTANCE.getMap().put("title", title);
            H5DataUtils.INSTANCE.getMap().put("id", map.getString("id"));
            H5DataUtils.INSTANCE.getMap().put("name", map.getString("name"));
            int replace = map.getInt("replace");

            // A null url makes url.equals throw, and the catch reports it as error 1102.
            if (url.equals("goWeightTarget")) {
                // This branch finishes the current Activity on its own, whatever replace holds.
                TargetSettingActivity.launchFromH5(mContext, true);
                ((Activity) mContext).finish();
            }
            else if (url.equals("goFeedback")) {
                // A non-null context is needed to start FeedBackActivity; with a null context
                // nothing is launched, yet success is still reported.
                Context context = mContext;
                Intent intent = new Intent(context, FeedBackActivity.class);
                if (context != null) {
                    context.startActivity(intent);
                }
            }
            else if (url.equals("goHelpDetail")) {
                Html5Activity.Companion.start(mContext, H5Utils.INSTANCE.getHelpDetailUrl(), title);
            }
            else if (url.equals("goHelpList")) {
                Html5Activity.Companion.start(mContext, H5Utils.INSTANCE.getHelpMoreUrl(), title);
            }
            else if (url.equals("goHelpDevice")) {
                Html5Activity.Companion.start(mContext, H5Utils.INSTANCE.getHelpProblemUrl(), title);
            }
            else if (url.equals("goRun")) {
                Html5Activity.Companion.start(mContext, H5Utils.INSTANCE.getServerProtectUrl(), title);
            }
            else if (url.equals("goRunPhone")) {
                Html5Activity.Companion.start(mContext, H5Utils.INSTANCE.getGoRunPhoneUrl(), title);

            }
            else if (url.equals("goRunDetail")) {
                Html5Activity.Companion.start(mContext, H5Utils.INSTANCE.getGoRunPhoneDetailUrl(), title);
            }
            else {
                // Any url that matches none of the keywords is opened as a page address, with no
                // title passed.
                Html5Activity.Companion.start(mContext, url);
            }
            // replace set to 1 closes the calling page after the new screen is launched, so Back
            // does not return to it. The cast needs mContext to be an Activity, or the catch
            // reports error 1102.
            if (replace == 1) {
                ((Activity) mContext).finish();
            }

            responseOK(onSuccess);


        } catch (Exception e) {
            e.printStackTrace();
            Logger.writeLog(Logger.appLogDir, new Object[]{TAG, "navigateTo 失败"});
            responseError(onSuccess, 1102);
        }
    }

    @JSBridgeMethod
    public void navigateFrom(JBMap map, JBCallback onSuccess, JBCallback onError) {
        try {

            // The whole shared map is sent back, holding the url, title, id and name from the last
            // navigateTo.
            responseOK(onSuccess, H5DataUtils.INSTANCE.getMap());


        } catch (Exception e) {
            e.printStackTrace();
            Logger.writeLog(Logger.appLogDir, new Object[]{TAG, "navigateTo 失败"});
            responseError(onSuccess, 1102);
        }
    }

    @JSBridgeMethod
    public void navigateBack(JBMap map, JBCallback onSuccess, JBCallback onError) {

        try {
            String url = map.getString("url");
            int index = map.getInt("index");
            ((Activity) mContext).finish();
            responseOK(onSuccess);


        } catch (Exception e) {
            e.printStackTrace();
            Logger.writeLog(Logger.appLogDir, new Object[]{TAG, "navigateBack 失败"});
            responseError(onSuccess, 1102);
        }
    }

    @JSBridgeMethod
    public void shareImage(JBMap map, JBCallback onSuccess, JBCallback onError) {
        try {
            String imagePath = map.getString("imagePath");
            // imagePath is used as a filesystem path.
            pictureShareToAll(mContext, imagePath);
            responseOK(onSuccess);


        } catch (Exception e) {
            e.printStackTrace();
            Logger.writeLog(Logger.appLogDir, new Object[]{TAG, "shareImage 失败:" + e.getMessage()});
            responseError(onSuccess, 1102);
        }
    }

    /**
     * Shares a file through an ACTION_SEND chooser, exposing it as a content URI rather than a raw
     * path.
     */
    private void pictureShareToAll(final Context mcontext, String imageName) {
        Intent intent1 = new Intent(Intent.ACTION_SEND);
        File file = new File(imageName);
        Uri uri;
        intent1.setType("image/*");
        if (!file.exists()) {
            file.mkdir();
        }
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared for the app. FileProvider.getUriForFile throws for a file outside its
        // configured paths, and shareImage turns that into error 1102.
        uri = FileProvider.getUriForFile(
                mcontext,
                mcontext.getApplicationInfo().packageName + ".provider",
                file);

        intent1.putExtra(Intent.EXTRA_STREAM, uri);
        intent1.putExtra(Intent.EXTRA_SUBJECT,
                mcontext.getResources().getString(R.string.sys_app_name));
        intent1.putExtra(Intent.EXTRA_TITLE, mcontext.getResources().getString(R.string.app_share));
        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        mcontext.startActivity(Intent.createChooser(intent1, mcontext.getResources().getString(R.string.app_share)));
    }
}
