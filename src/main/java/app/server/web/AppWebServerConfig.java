/*
 * Configures the embedded AndServer instance: it serves static files from the web folder of the
 * app assets and sets multipart upload limits with a temp directory under the cache dir. Failures
 * are printed and written to the app log instead of being thrown.
 */
package app.server.web;

import android.content.Context;

import com.yanzhenjie.andserver.framework.config.Multipart;
import com.yanzhenjie.andserver.framework.config.WebConfig;
import com.yanzhenjie.andserver.framework.website.AssetsWebsite;

import java.io.File;

import app.log2.Logger;
import app.text.TextBuilders;

/**
 * 配置本地http服务
 */
public class AppWebServerConfig implements WebConfig {

    // 资源文件目录
    public String webRoot = "/web";

    @Override
    public void onConfig(Context context, WebConfig.Delegate delegate) {

        try {
            // 注册静态资源目录
            AssetsWebsite website = new AssetsWebsite(context, webRoot);
            delegate.addWebsite(website);

            // 文件上传配置
            Multipart.Builder builder = Multipart.newBuilder();
            // Limits are in bytes: 20971520 is 20 MiB for a whole request, 5242880 is 5 MiB per
            // file, and uploads up to 10240 bytes are kept in memory.
            builder.allFileMaxSize(20971520L);
            builder.fileMaxSize(5242880L);
            builder.maxInMemorySize(10240);
            File file = new File(context.getCacheDir(), "_server_upload_cache_");
            builder.uploadTempDir(file);
            Multipart config = builder.build();
            delegate.setMultipart(config);

        } catch (Exception e) {
            e.printStackTrace();
            Object[] messages = {"AppConfig", TextBuilders.newBuilderFrom("开启服务失败：").append(e.toString()).toString()};
            Logger.writeLog(Logger.appLogDir, messages);
        }
    }
}
