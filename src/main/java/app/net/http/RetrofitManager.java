/*
 * Builds the shared Retrofit client and the OkHttp interceptors that wrap every call, while a
 * subclass supplies its service interface through createService. Requests pass the logging
 * interceptor and then RequestInterceptor, which blocks most calls for a special user, adds device
 * and credential headers and signs calls under api/app. Responses pass ResponseInterceptor, which
 * turns server codes 90 and 91 into a local logout and stores any token or autologin header that
 * comes back. Credentials are kept in the application preferences under token and autologin:
 * addHeaders reads them and ResponseInterceptor writes them.
 */
package app.net.http;

import android.os.Build;

import com.xj.inxfit.BaseApplication;
import com.xj.inxfit.base.net.entry.HttpModel;
import com.xj.inxfit.db.UserImpl;

import com.xj.inxfit.utils.AppUtils;
import app.activity.stack.ActivityStack;
import app.http.logging.OkHttpLogger;
import app.log2.Logger;
import app.connect.ConnectManage;
import app.common.Md5Util;
import app.common.MultiLanguageUtil;
import app.common.ToastUtil;

import app.util.GsonUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitManager<S> {
    private Retrofit retrofit;
    public S retrofitService;
    public Retrofit backupRetrofit;
    public Retrofit defaultRetrofit;

    public RetrofitManager() {
        // createService runs inside the superclass constructor, before any subclass field
        // initializers, so it must not read subclass instance fields.
        this.retrofitService = createService();
    }

    public abstract S createService();
    public Retrofit getRetrofit() {
        // The client is built on first use and then reused. Application interceptors run in the
        // order added, so the logging interceptor sees the request before headers and signature
        // are added, and the response after ResponseInterceptor has replaced it.
        if (retrofit == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new OkHttpLogger());
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient().newBuilder();
            OkHttpClient httpBuilder = okHttpClientBuilder.addInterceptor(loggingInterceptor).addInterceptor(new RequestInterceptor())
                    .addInterceptor(new ResponseInterceptor())
                    .connectionPool(new ConnectionPool(32, 5L, TimeUnit.MINUTES))
                    .connectTimeout(20L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(100L, TimeUnit.SECONDS)
                    .build();
            // The base URL comes from the app.server system property when it is set, otherwise
            // from the built-in default; the RxJava2 adapter returns observables like those
            // HttpObserver consumes.
            retrofit = new Retrofit.Builder().baseUrl(System.getProperty("app.server", "https://api.example/")).addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(httpBuilder)
                    .build();
        }
        return retrofit;
    }

    /**
     * Adds the fixed device and app headers plus the given timestamp, which has to match the one
     * used for the accessKey so the signature inputs line up. Stored credentials are logged masked
     * and sent only when non-empty, so a logged-out client sends neither token nor autologin.
     */
    public static void addHeaders(Request.Builder builder, long timestamp) {
        String lang = MultiLanguageUtil.getAppLanguage();
        builder.addHeader("lang", lang);
        builder.addHeader("user-agent", "android");
        builder.addHeader("phoneOsRelease", Build.VERSION.RELEASE);
        builder.addHeader("phoneManufacturer", Build.MANUFACTURER);
        builder.addHeader("appVersion", AppUtils.getAppInfo(BaseApplication.instance).versionName);
        builder.addHeader("phoneModel", Build.MODEL);
        builder.addHeader("appSource", "demo-watch");
        builder.addHeader("timeZone", TimeZone.getDefault().getID());
        builder.addHeader("appChannel", "huawei");
        builder.addHeader("timestamp", String.valueOf(timestamp));
        String token = BaseApplication.instance.getPreferences().getStringOrDefault("token", "");
        String autoLogin = BaseApplication.instance.getPreferences().getStringOrDefault("autologin", "");
        Logger.writeLog(Logger.appLogDir, "ApiManager", " token " + mask(token) + " autoLogin " + mask(autoLogin));
        if (token != null && !token.isEmpty()) {
            builder.addHeader("token", token);
        }
        if (autoLogin != null && !autoLogin.isEmpty()) {
            builder.addHeader("autologin", autoLogin);
        }
    }

    /**
     * 日志中隐藏凭证的值
     */
    private static String mask(String value) {
        // Null and empty values pass through unchanged, so the log still shows whether a
        // credential was present.
        return value == null || value.isEmpty() ? value : "***";
    }

    /**
     * OkHttp拦截器封装
     */
    public static class RequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            // getFile returns the path together with any query string, so the allowlist checks
            // below match substrings of both.
            String file = original.url().url().getFile();
            UserImpl user = UserImpl.INSTANCE;
            // A special user may call only the listed endpoints; any other request gets a local
            // response with code 10086 and an empty body and never reaches the network. Because
            // that code is below the 10087 bound in HttpObserver, the caller's onRequestError
            // still runs.
            if (user.isSpecialUser() && !(file.contains("/api/app/register") || file.contains("/api/app/user/updateGoal") || file.contains("/api/app/user/saveFeedback") || file.contains("/api/app/user/queryFeedbackPage") || file.contains("/api/app/getWeather")
                    || file.contains("/api/app/resetPassword") || file.contains("/api/verifyEmailCode") || file.contains("/api/app/device/bind") || file.contains("/api/sendEmailCode")
                    || file.contains("/api/app/ota/checkUpdate") || file.contains("/api/app/ota/resourceUpdate") || file.contains("/api/app/login") || file.contains("/api/app/ota/saveOtaDownload")
                    || file.contains("/api/app/ota/saveOtaResourceDownload") || file.contains("api/app/dial/queryMarketList20210701") || file.contains("api/app/user/queryFeedbackExistsUnRead")
                    || file.contains("api/app/user/saveFeedbackRead") || file.contains("/api/app/checkUpdate") || file.contains("api/uploadFile")
                    || file.contains("/api/app/saveAppDownload") || file.contains("/api/app/getLocation") || file.contains("/api/app/thirdLogin")
                    || file.contains("/api/app/thirdLoginBind") || file.contains("/api/getDictionaryListByTypeId"))) {
                Logger.writeLog(Logger.appLogDir, "ApiManager", file + "游客不用请求网络");
                //游客状态并且不在指定接口中，不准发送网络请求，直接返回
                Response res = new Response.Builder().code(10086).protocol(Protocol.HTTP_2).message("Network is closed by visitor").body(ResponseBody.create(MediaType.get("text/html; charset=utf-8"), "")).request(chain.request()).build();
                return res;
            }
            String contentType = "";
            if (original.body() != null) {
                contentType = original.body().contentType().toString();
            }
            long timestamp = System.currentTimeMillis();
            // Only paths containing api/app are signed; other requests just get the common
            // headers.
            if (file.contains("api/app")) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(Build.MODEL).append(AppUtils.getAppInfo(BaseApplication.instance).versionName)
                        .append("huawei").append("demo-watch").append(timestamp);
                // accessKey is the upper-cased MD5 of model, app version name, channel, source and
                // timestamp joined with no separator. It is not sent itself and only enters the
                // signature.
                String accessKey = Md5Util.md5(stringBuilder.toString()).toUpperCase();
                Request.Builder builder = original.newBuilder();
                Map<String, String> params = new HashMap<>(1);
                // For GET the query parameters are collected for signing; queryParameter gives the
                // first value of a repeated name, and null for a name without a value, which then
                // signs as the text null.
                if ("GET".equals(original.method())) {
                    HttpUrl.Builder urlBuilder = original.url().newBuilder();
                    HttpUrl url = urlBuilder.build();
                    Set<String> set = url.queryParameterNames();
                    Iterator<String> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        params.put(key, url.queryParameter(key));
                    }
                    builder.url(url);
                } else if ("POST".equals(original.method())) {
                    // A non-JSON POST body is rebuilt as a form from the same encoded pairs, while
                    // the decoded values go into the signature. A JSON body is left untouched and
                    // adds nothing to the signature but accessKey, and a non-JSON body that is not
                    // a FormBody becomes an empty form.
                    if (!contentType.contains("application/json")) {
                        FormBody.Builder pb = new FormBody.Builder();
                        if (original.body() instanceof FormBody) {
                            FormBody formBody = (FormBody) original.body();
                            for (int i = 0; i < formBody.size(); i++) {
                                String key = formBody.name(i);
                                String value = formBody.value(i);
                                String encodedName = formBody.encodedName(i);
                                String encodedValue = formBody.encodedValue(i);
                                params.put(key, value);
                                pb.addEncoded(encodedName, encodedValue);
                            }
                        }
                        builder.post(pb.build());
                    }
                }

                addHeaders(builder, timestamp);
                params.put("accessKey", accessKey);
                // 按key排序拼接参数，MD5后作为签名
                TreeMap<String, String> map = new TreeMap<>(params);
                List<Map.Entry<String, String>> infoIds = new ArrayList<>(map.entrySet());
                Collections.sort(infoIds, new KeyComparator());
                StringBuffer stringBuffer = new StringBuffer();
                Set<String> es = map.keySet();
                Iterator<String> it = es.iterator();
                while (it.hasNext()) {
                    String k = it.next();
                    String v = map.get(k);
                    stringBuffer.append(k + "=").append(v + "&");
                }
                stringBuffer.substring(0, stringBuffer.length() - 1);
                String sign = Md5Util.md5(stringBuffer.substring(0, stringBuffer.length() - 1)).toUpperCase();
                builder.addHeader("sign", sign);
                return chain.proceed(builder.build());
            } else {
                Request.Builder builder = chain.request().newBuilder();
                addHeaders(builder, timestamp);
                return chain.proceed(builder.build());
            }
        }
    }

    /**
     * OkHttp拦截器封装
     */
    public static class ResponseInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            if (response.body() != null) {
                try {
                    BufferedSource source = response.body().source();
                    // Loads the whole body into the source buffer, so the clone below reads all of
                    // it and not only the first chunk.
                    source.request(Long.MAX_VALUE);
                    //调用clone读取已缓存的字节，不影响后续读取响应内容
                    Buffer buffer = source.buffer();
                    Charset UTF8 = Charset.forName("UTF-8");
                    String bodyString = buffer.clone().readString(UTF8);
                    HttpModel model = GsonUtil.fromJson(bodyString, HttpModel.class);
                    // Codes 90 and 91 lead to a local empty response in place of the server's:
                    // 10088 when nothing is done and 10087 after a logout, and HttpObserver's
                    // onError drops both without a callback.
                    if (model != null && (model.getCode() == 90 || model.getCode() == 91)) {
                        String token = BaseApplication.instance.getPreferences().getStringOrDefault("token", "");
                        // If currentActivity returns null this throws, the catch below logs it,
                        // and the original response goes through unchanged.
                        if (ActivityStack.getInstance().currentActivity().getClass().getName().equals("com.xj.inxfit.login.ui.SplashActivity")) {//如果在登录页面就不处理
                            Logger.writeLog(Logger.appLogDir, "ApiManager", "已在登陆界面，不处理");
                            return new Response.Builder().code(10088).protocol(Protocol.HTTP_2).message("repeat option").body(ResponseBody.create(MediaType.get("text/html; charset=utf-8"), "")).request(chain.request()).build();
                        } else if (token != null && !token.isEmpty()) {
                            Logger.writeLog(Logger.appLogDir, "ApiManager", "账号异地登录 token " + mask(token));
                            Logger.writeLog(Logger.appLogDir, "ApiManager", "账号异地登录 model.getCode() " + model.getCode());
                            Logger.writeLog(Logger.appLogDir, "ApiManager", "账号异地登录 model.getResults() " + model.getResults());
                            // Credentials are cleared before logout, so later requests carry
                            // neither header and a further 90 or 91 falls into the empty-token
                            // branch as a repeat.
                            BaseApplication.instance.getPreferences().putString("token", "").putString("autologin", "").flush();
                            String extraData = "";
                            // Only code 91 passes its results, serialized to JSON, to
                            // logoutWithData; code 90 shows the server message as a toast instead.
                            if(model.getCode()==91&&model.getResults()!=null){
                                extraData = GsonUtil.toJson(model.getResults());
                            }
                            if (model.getCode() == 90) {
                                ToastUtil.showToast(model.getMsg());
                            }
                            BaseApplication.instance.logoutWithData(extraData);
                            ConnectManage.getInstance().disConnectOnLogout();
                            return new Response.Builder().code(10087).protocol(Protocol.HTTP_2).message("account already login by other device").body(ResponseBody.create(MediaType.get("text/html; charset=utf-8"), "")).request(chain.request()).build();
                        } else {
                            Logger.writeLog(Logger.appLogDir, "ApiManager", "本地token为空，不处理");
                            return new Response.Builder().code(10088).protocol(Protocol.HTTP_2).message("repeat option").body(ResponseBody.create(MediaType.get("text/html; charset=utf-8"), "")).request(chain.request()).build();
                        }
                    }
                } catch (Throwable e) {
                    Logger.writeLog(Logger.appLogDir, "ApiManager", "拦截异常：" + e);
                }
            }

            // Runs for every response not replaced above, including non-JSON ones. Non-empty token
            // and autologin headers overwrite the stored values, and addHeaders sends them on the
            // next request.
            String token = response.header("token");
            String autoLogin = response.header("autologin");
            if (token != null && !token.isEmpty()) {
                Logger.writeLog(Logger.appLogDir, "okhttp", " token " + mask(token));
                BaseApplication.instance.getPreferences().putString("token", token).flush();
            }
            if (autoLogin != null && !autoLogin.isEmpty()) {
                Logger.writeLog(Logger.appLogDir, "okhttp", " autoLogin " + mask(autoLogin));
                BaseApplication.instance.getPreferences().putString("autologin", autoLogin).flush();
            }
            return response;
        }
    }


}
