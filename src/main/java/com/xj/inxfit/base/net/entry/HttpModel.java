package com.xj.inxfit.base.net.entry;

import java.io.Serializable;

/**
 * Body of every app-server reply: code 0 is success (HttpObserver), 90/91 mean the token is no
 * longer valid (RetrofitManager.ResponseInterceptor), msg is the server's message and results the
 * payload.
 */
public class HttpModel<T> implements Serializable {
    private int code;
    private String msg;
    private T results;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResults() {
        return results;
    }

    public void setResults(T results) {
        this.results = results;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
