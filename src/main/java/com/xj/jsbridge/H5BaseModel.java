package com.xj.jsbridge;

/**
 * Reply envelope sent back to the page: code, success and data.
 */
public class H5BaseModel {

    public int code;
    public boolean success;
    public Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
