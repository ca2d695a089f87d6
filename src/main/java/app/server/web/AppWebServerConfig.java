package app.server.web;

import android.content.Context;

import java.io.File;

import app.log2.Logger;
import app.text.TextBuilders;

/**
 * 配置本地http服务
 */
public class AppWebServerConfig implements g.s.a.g.h.c {

    // 资源文件目录
    public String webRoot = "/web";

    @Override
    public void a(Context context, g.s.a.g.h.c.a delegate) {

        try {
            // 注册静态资源目录
            g.s.a.g.m.a website = new g.s.a.g.m.a(context, webRoot);
            ((g.s.a.g.h.a) delegate).b.add(website);

            // 文件上传配置
            g.s.a.g.h.b.b_2 builder = new g.s.a.g.h.b.b_2(null);
            builder.a = 20971520L;
            builder.b = 5242880L;
            builder.c = 10240;
            File file = new File(context.getCacheDir(), "_server_upload_cache_");
            builder.d = file;
            g.s.a.g.h.b config = new g.s.a.g.h.b(builder, null);
            ((g.s.a.g.h.a) delegate).a = config;

        } catch (Exception e) {
            e.printStackTrace();
            Object[] messages = {"AppConfig", TextBuilders.newBuilderFrom("开启服务失败：").append(e.toString()).toString()};
            Logger.writeLog(Logger.appLogDir, messages);
        }
    }
}
