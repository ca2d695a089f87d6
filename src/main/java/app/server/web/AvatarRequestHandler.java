package app.server.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.xj.greendao.table.User;
import com.xj.inxfit.db.UserImpl;
import com.yanzhenjie.andserver.http.HttpMethod;

import app.text.TextBuilders;
import app.log2.Logger;

import g.s.a.h.k;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 处理头像请求，返回Base64编码的头像图片
 */
public final class AvatarRequestHandler extends g.s.a.g.j.c {
    public Object owner;

    public AvatarRequestHandler(Object owner, g.s.a.g.k.b mapping, g.s.a.g.k.a methodExtra, g.s.a.g.i.a config) {
        super(owner, mapping, methodExtra, config);
        this.owner = owner;
    }

    @Override
    public g.s.a.g.l.c b(g.s.a.h.b request, g.s.a.h.c response) throws Throwable {
        Context context = (Context) request.b("android.context");

        String path = request.getPath();
        HttpMethod requestMethod = request.getMethod();
        Object converter = request.b("http.message.converter");
        if (converter != null) {
            if (converter instanceof g.s.a.g.e) {
                g.s.a.g.e messageConverter = (g.s.a.g.e) converter;
            }
        }

        if (request instanceof g.s.a.h.n.c) {
            // 分块请求
            g.s.a.h.n.c multiPartRequest = (g.s.a.h.n.c) request;
        }

        if (requestMethod.allowBody()) {
            request.i();

        }


        a(path);
        InterfaceConfig owner = (InterfaceConfig) this.owner;

        if (owner == null) {
            throw null;
        } else {

            HttpMethod method = request.getMethod();
            String result;
            if (method == HttpMethod.OPTIONS) {
                HttpMethod[] values = new HttpMethod[]{HttpMethod.OPTIONS, HttpMethod.POST};

                String allowStr = TextUtils.join(",", values);
                k httpResponse = (k) response;
                httpResponse.a.o("Access-Control-Allow-Origin", "*");
                httpResponse.a.o("Access-Control-Allow-Methods", allowStr);
                httpResponse.a.o("Access-Control-Allow-Headers", "*");
                httpResponse.a.o("Access-Control-Allow-Credentials", "true");
                httpResponse.a.o("Access-Control-Max-Age", "3600");
                httpResponse.a.o("Allow", allowStr);
                Object[] results = new Object[]{owner.interfaceName, "H5跨域处理"};
                Logger.writeLog(Logger.appLogDir, results);
                result = "200";

            } else {

                User user = UserImpl.getCurrentUser();

                if (user != null) {
                    if ((UserImpl.getCurrentUser().avatar != null) && !UserImpl.getCurrentUser().avatar.isEmpty()) {

                        StringBuilder builder = TextBuilders.newBuilderFrom(FILE_HEADER);

                        Bitmap bitmap = null;
                        String avatarPath = UserImpl.getCurrentUser().avatar;
                        try {
                            bitmap = null;
                            if (new File(avatarPath).exists()) {
                                bitmap = BitmapFactory.decodeFile(avatarPath);
                            }
                        } catch (Exception e) {
                            bitmap = null;
                        }

                        String encoded = "";
                        ByteArrayOutputStream output = null;
                        try {
                            output = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG,
                                    100, output);
                            output.flush();
                            output.close();
                            byte[] bitmapBytes = output.toByteArray();
                            encoded = Base64.encodeToString(bitmapBytes,
                                    Base64.DEFAULT);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (output != null) {
                                try {
                                    output.flush();
                                    output.close();
                                } catch (IOException closeError) {
                                    closeError.printStackTrace();
                                }
                            }
                        }
                        result = builder.append(encoded).toString();

                    } else {
                        result = "";
                    }
                } else {
                    result = "";
                }
            }
            return new g.s.a.g.l.b(true, result);

        }
    }


    final String FILE_HEADER = "data:image/png;base64,";
}
