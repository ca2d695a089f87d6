/*
 * Handles an AndServer web route that receives an image as Base64 text in the imageFile parameter.
 * An OPTIONS request gets CORS headers and the body value 200. Any other method decodes the Base64
 * into a Bitmap, using a shared LruCache keyed by the full Base64 string, writes it as a JPEG
 * under a random UUID name in the app cache directory and returns that file's absolute path. The
 * holder passed at construction must be an InterfaceConfig, whose interfaceName labels the log
 * lines.
 */
package app.server.web;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;

import kotlin.jvm.internal.Intrinsics;

import com.xj.inxfit.BaseApplication;
import com.yanzhenjie.andserver.error.ParamMissingException;
import com.yanzhenjie.andserver.error.ParamValidateException;
import com.yanzhenjie.andserver.http.HttpMethod;

import app.log2.Logger;
import app.localserver.cache.BitmapLruCache;
import app.localserver.cache.ImageCache;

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

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.UUID;

import kotlin.text.StringsKt;

/**
 * Base64位 图片上传处理
 **/
public final class Base64ImageHandler extends MappingHandler {

    /**
     * The handler object from the framework mapping; onHandle casts it to InterfaceConfig.
     */
    public Object holder;

    public Base64ImageHandler(Object holder, Mapping mapping, Addition addition, CrossOrigin originPolicy) {
        super(holder, mapping, addition, originPolicy);
        this.holder = holder;
    }

    @Override
    public View onHandle(HttpRequest request, HttpResponse response) throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String url = request.getPath();
        HttpMethod method = request.getMethod();
        Object messageObject = request.getAttribute("http.message.converter");
        MessageConverter messageConverter = null;
        if (messageObject != null && messageObject instanceof MessageConverter) {
            messageConverter = (MessageConverter) messageObject;
        }
        MultipartRequest nativeRequest = null;
        if (request instanceof MultipartRequest) {
            nativeRequest = (MultipartRequest) request;
        }
        if (method.allowBody()) {
            request.getBody();
        }
        getPathVariable(url);

        View Response = null;

        String params = "";
        String path = "";


        //参数解析
        String imageFile = request.getParameter("imageFile");
        // An OPTIONS preflight may come without the parameter; any other method with a missing or
        // empty imageFile fails with ParamMissingException before anything is written.
        if (method != HttpMethod.OPTIONS && TextUtils.isEmpty(imageFile)) {
            throw new ParamMissingException("imageFile");
        }
        try {
            // String.valueOf turns a null imageFile, possible only for OPTIONS, into "null"; any
            // failure here is rethrown as ParamValidateException.
            params = String.valueOf(imageFile);
        } catch (Throwable error) {
            throw new ParamValidateException(error);
        }

        InterfaceConfig interfaceConfig = (InterfaceConfig) this.holder;
        // throw null raises a NullPointerException, so a handler without a holder fails the
        // request.
        if (interfaceConfig == null) {
            throw null;
        }

        // Preflight branch: allows any origin and any header for OPTIONS and POST, with
        // credentials, and lets the browser cache the answer for 3600 seconds.
        if (request.getMethod() == HttpMethod.OPTIONS) {
            HttpMethod[] allowedMethods = {HttpMethod.OPTIONS, HttpMethod.POST};
            Intrinsics.checkNotNullParameter(response, "response");
            Intrinsics.checkNotNullParameter(allowedMethods, "methods");
            // TextUtils.join calls toString on each enum, giving "OPTIONS,POST" for both the
            // Allow-Methods and Allow headers.
            String allowedMethodsStr = TextUtils.join(",", allowedMethods);
            //实现了k对响应头的操作
            HttpResponse corsResponse = response;
            corsResponse.setHeader("Access-Control-Allow-Origin", "*");    //允许所有来源请求
            corsResponse.setHeader("Access-Control-Allow-Methods", allowedMethodsStr);  //允许请求方法
            corsResponse.setHeader("Access-Control-Allow-Headers", "*");  //允许所有请求头请求
            corsResponse.setHeader("Access-Control-Allow-Credentials", "true");
            corsResponse.setHeader("Access-Control-Max-Age", "3600");
            corsResponse.setHeader("Allow", allowedMethodsStr);

            Logger.writeLog(Logger.appLogDir, interfaceConfig.interfaceName,
                    "H5跨域处理");
            // For a preflight the response value is the string 200, not a file path.
            path = "200";
        } else {
            Logger.writeLog(Logger.appLogDir,
                    interfaceConfig.interfaceName,
                    "H5开始发送图片数据");
            ImageCache imageCache = ImageCache.INSTANCE;
            Intrinsics.checkNotNullParameter(params, "base64Data");
            //初始化图片缓存，大小为最大内存的1/8
            if (ImageCache.cacheSize == 0) {
                // maxMemory is in bytes, so dividing by 1024 and then 8 gives an eighth of the
                // heap in KB; a 256 MB heap gives 262144 / 8 = 32768.
                ImageCache.cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
            }
            // The cache lives in static fields of ImageCache and is created once, so later
            // requests carrying an identical Base64 string reuse the decoded bitmap.
            if (ImageCache.bitmapCache == null) {
                ImageCache.bitmapCache = new BitmapLruCache(imageCache, ImageCache.cacheSize);
            }
            Bitmap bitmap = null;
            InputStream stream = null;
            try {
                //先从缓存读取，没有再解码Base64数据
                LruCache<String, Bitmap> cache = ImageCache.bitmapCache;
                // A missing cache and a cache miss both leave bitmap null, which triggers decoding
                // below.
                if (cache == null || (bitmap = cache.get(params)) == null) {
                    bitmap = null;
                }
                if (bitmap == null) {
                    //去掉 "data:image/...;base64," 前缀
                    List list = StringsKt.split(params, new String[]{","}, false, 0);
                    // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException,
                    // caught below, which leaves bitmap null.
                    byte[] bytes = Base64.decode(list.size() == 2 ? (String) list.get(1)
                            : (String) list.get(0), 0);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 halves width and height, so a 2000x1000 image decodes as
                    // 1000x500, a quarter of the pixels.
                    options.inSampleSize = 2;
                    // The decoder gets a 5 MB (5 × 1024 × 1024 bytes) scratch buffer.
                    options.inTempStorage = new byte[5242880];
                    stream = new ByteArrayInputStream(bytes);
                    // The soft reference is read at once and cleared, so the local variable holds
                    // the only reference; decodeStream yields null when the bytes are not a
                    // decodable image.
                    SoftReference<Bitmap> reference = new SoftReference<>(BitmapFactory.decodeStream(stream,
                            null, options));
                    bitmap = reference.get();
                    reference.clear();
                    LruCache<String, Bitmap> putCache = ImageCache.bitmapCache;
                    if (putCache != null) {
                        // Keyed by the full Base64 string, so an identical upload hits the cache
                        // next time.
                        putCache.put(params, bitmap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                    // System.gc is requested after every attempt, whether the cache hit or a
                    // decode ran.
                    System.gc();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Each upload gets a fresh random UUID name ending in .jpg, so uploads do not collide
            // by file name.
            String autoName = UUID.randomUUID().toString() + ".jpg";
            Application mApplication = BaseApplication.instance;
            Intrinsics.checkNotNull(mApplication);
            final File outFile = mApplication.getCacheDir();
            Intrinsics.checkNotNull(outFile);
            if (!outFile.exists()) {
                outFile.mkdirs();
            }
            final File file = new File(outFile, autoName);
            if (!file.exists()) {
                file.createNewFile();
            }

            path = file.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(path, "file.absolutePath");
            Intrinsics.checkNotNullParameter(path, "path");
            // A null bitmap from a failed decode makes this check throw, ending the request after
            // the empty file above was created.
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            //保存为JPEG文件
            try {
                BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(path));
                // Quality 100 is the JPEG maximum; any input format is re-encoded as JPEG, which
                // drops transparency.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Logger.writeLog(Logger.appLogDir,
                    interfaceConfig.interfaceName,
                    "返回给H5本地图片地址：" + path);
        }
        // Hands the file path, or 200 for a preflight, to the framework as the successful response
        // value.
        Response = new ObjectView(true, path);
        return Response;
    }
}
