/*
 * Base for script-bridge modules that are looked up by their runtime class name and that answer a
 * JavaScript callback with a code, success and data envelope. The success replies fill an
 * H5BaseModel and round-trip it through Gson into a JsonObject. If the serialized form is not a
 * JSON object, an empty JsonObject is sent instead. The error replies put a code and success=false
 * into a map that goes through h5DataUtils.toJson.
 */
package com.apkfuns.jsbridge.module;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xj.jsbridge.H5BaseModel;
import com.xj.inxfit.h5.moudle.H5DataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: JsStaticModule
 */
public abstract class JsStaticModule extends JsModule {

    /**
     * Evaluated per instance, so each subclass gets its own fully qualified name (a subclass
     * com.a.FooModule yields "com.a.FooModule"); moving or renaming a subclass changes the name
     * getModuleName returns.
     */
    public final String STATIC_METHOD_NAME = getClass().getName();
    public H5DataUtils h5DataUtils = H5DataUtils.getInstance();

    /**
     * Final, so a subclass cannot give itself a module name other than its class name.
     */
    @Override
    public final String getModuleName() {
        return STATIC_METHOD_NAME;
    }


    public <T> void responseOK(JBCallback jsCallback, T data) {
        H5BaseModel retModel = new H5BaseModel();
        retModel.setCode(200);
        retModel.setSuccess(true);
        retModel.setData(data);
        Gson gson = new Gson();
        // Gson leaves null fields out by default, so a null data produces an object with no "data"
        // key; the toJson/fromJson round trip turns the model into a JsonElement tree the callback
        // can take.
        JsonElement jsonElement = gson.fromJson(gson.toJson(retModel), JsonElement.class);
        jsCallback.apply(jsonElement.isJsonObject() ? jsonElement.getAsJsonObject() : new JsonObject());
    }

    /**
     * 成功 无参数
     *
     * @param jsCallback
     */
    public void responseOK(JBCallback jsCallback) {
        Map<String, Object> retMsg = new HashMap<>();
        // The no-data variant builds a plain map instead of H5BaseModel and still uses 200 with
        // success=true.
        retMsg.put("code", 200);
        retMsg.put("success", true);
        retMsg.put("data", null);
        jsCallback.apply(h5DataUtils.toJson(retMsg));
    }

    /**
     * 成功 有参数
     * @param jsCallback
     * @param data
     * @param <T>
     */
    public <T> void responseData(JBCallback jsCallback, T data) {
        String obj = H5DataUtils.getInstance().toJson(data);
        JsonElement jsonElement = h5DataUtils.getmGson().fromJson(obj, JsonElement.class);
        JsonObject retModel = jsonElement.isJsonObject() ? jsonElement.getAsJsonObject() : new JsonObject();
        jsCallback.apply(data);
    }

    /**
     * 成功 有参数 无回掉函数code data
     * @param jsCallback
     * @param data
     * @param <T>
     */
    public <T> void responseNoData(JBCallback jsCallback, T data ){
        H5BaseModel h5BaseModel = new H5BaseModel();
        // Same envelope as responseOK except the code is 708 instead of 200.
        h5BaseModel.setCode(708);
        h5BaseModel.setSuccess(true);
        h5BaseModel.setData(data);
        Gson gson = new Gson();
        JsonElement jsonElement = gson.fromJson(gson.toJson(h5BaseModel), JsonElement.class);
        jsCallback.apply(jsonElement.isJsonObject() ? jsonElement.getAsJsonObject() : new JsonObject());
    }


    /**
     * Final; the map holds only code and success, so no "data" key reaches the page.
     */
    public final void responseError(JBCallback jsCallback, int errorCode) {
        Map<String, Object> retMsg = new HashMap<>();
        retMsg.put("code", errorCode);
        retMsg.put("success", false);
        jsCallback.apply(h5DataUtils.toJson(retMsg));
    }

    public final void responseError(JBCallback jsCallback,int errorCode,String errorMsg){
        Map<String, Object> retMsg = new HashMap<>();
        retMsg.put("code", errorCode);
        retMsg.put("success", false);
        jsCallback.apply(h5DataUtils.toJson(retMsg));
    }
}
