/*
 * Serves the current user's avatar to local web pages as a PNG data URI string. An OPTIONS
 * preflight gets CORS headers and a "200" result; any other method reads the avatar path from the
 * current User, decodes the file, re-encodes it as PNG, Base64-encodes it and prefixes
 * FILE_HEADER. The result is an empty string when there is no user, no avatar path or no file, or
 * when the file cannot be decoded. The owner must be an InterfaceConfig, whose interfaceName tags
 * the log line.
 */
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

import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.view.ObjectView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 处理头像请求，返回Base64编码的头像图片
 */
public final class AvatarRequestHandler extends MappingHandler {
    /**
     * Kept as Object and cast to InterfaceConfig in onHandle; an owner of another type throws
     * ClassCastException there.
     */
    public Object owner;

    public AvatarRequestHandler(Object owner, Mapping mapping, Addition methodExtra, CrossOrigin config) {
        super(owner, mapping, methodExtra, config);
        this.owner = owner;
    }

    @Override
    public View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");

        String path = request.getPath();
        HttpMethod requestMethod = request.getMethod();
        Object converter = request.getAttribute("http.message.converter");
        if (converter != null) {
            if (converter instanceof MessageConverter) {
                MessageConverter messageConverter = (MessageConverter) converter;
            }
        }

        if (request instanceof MultipartRequest) {
            // 分块请求
            MultipartRequest multiPartRequest = (MultipartRequest) request;
        }

        if (requestMethod.allowBody()) {
            request.getBody();

        }


        getPathVariable(path);
        InterfaceConfig owner = (InterfaceConfig) this.owner;

        if (owner == null) {
            throw null;
        } else {

            HttpMethod method = request.getMethod();
            String result;
            // Preflight requests get permissive CORS headers with a 3600-second (one-hour) cache
            // and never touch user data.
            if (method == HttpMethod.OPTIONS) {
                HttpMethod[] values = new HttpMethod[]{HttpMethod.OPTIONS, HttpMethod.POST};

                String allowStr = TextUtils.join(",", values);
                HttpResponse httpResponse = response;
                httpResponse.setHeader("Access-Control-Allow-Origin", "*");
                httpResponse.setHeader("Access-Control-Allow-Methods", allowStr);
                httpResponse.setHeader("Access-Control-Allow-Headers", "*");
                httpResponse.setHeader("Access-Control-Allow-Credentials", "true");
                httpResponse.setHeader("Access-Control-Max-Age", "3600");
                httpResponse.setHeader("Allow", allowStr);
                // The log entry pairs the owner's interfaceName with a preflight note.
                Object[] results = new Object[]{owner.interfaceName, "H5跨域处理"};
                Logger.writeLog(Logger.appLogDir, results);
                result = "200";

            } else {

                User user = UserImpl.getCurrentUser();

                if (user != null) {
                    // A null or empty avatar path gives an empty result without touching the file
                    // system.
                    if ((UserImpl.getCurrentUser().avatar != null) && !UserImpl.getCurrentUser().avatar.isEmpty()) {

                        StringBuilder builder = TextBuilders.newBuilderFrom(FILE_HEADER);

                        Bitmap bitmap = null;
                        String avatarPath = UserImpl.getCurrentUser().avatar;
                        try {
                            bitmap = null;
                            // A missing file, a file BitmapFactory cannot decode (it returns null)
                            // or any exception leaves bitmap null, which later forces an empty
                            // result.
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
                            if (bitmap != null) {
                                // Quality 100 is ignored for lossless PNG; a JPEG or other source
                                // file is re-encoded as PNG so that it matches the type declared
                                // in the data URI prefix.
                                bitmap.compress(Bitmap.CompressFormat.PNG,
                                        100, output);
                            }
                            // Closing a ByteArrayOutputStream has no effect, so toByteArray still
                            // returns the written bytes after close, and the second close in
                            // finally is harmless.
                            output.flush();
                            output.close();
                            byte[] bitmapBytes = output.toByteArray();
                            // Base64.DEFAULT inserts line breaks into its output, so the returned
                            // string spans several lines.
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
                        // The bitmap check, not encoded, decides the result: a decoded avatar
                        // gives FILE_HEADER followed by its Base64 text, and otherwise the result
                        // is an empty string.
                        result = bitmap == null ? "" : builder.append(encoded).toString();

                    } else {
                        result = "";
                    }
                } else {
                    result = "";
                }
            }
            // Every branch, including the preflight, ends here with result wrapped in an
            // ObjectView.
            return new ObjectView(true, result);

        }
    }


    /**
     * Data URI prefix, so the returned string can be used directly as an image source.
     */
    final String FILE_HEADER = "data:image/png;base64,";
}
