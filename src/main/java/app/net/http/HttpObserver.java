/*
 * Turns an RxJava request stream into two callbacks, onRequestSuccess and onRequestError, and
 * drives an optional loading dialog. onSubscribe keeps the Disposable and either shows a
 * no-network toast or shows the dialog; onNext hides the dialog and routes HttpModel results by
 * their code, with 0 meaning success. Model code 91 and the local codes from RetrofitManager's
 * ResponseInterceptor (10087 and up) end with no callback at all.
 */
package app.net.http;

import android.app.Service;
import android.content.Context;

import com.xj.inxfit.base.net.entry.HttpModel;
import com.xj.inxfit.db.UserImpl;

import app.log2.Logger;
import app.ui.dialog.LoadingDialog;
import app.common.ToastUtil;
import app.net.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

public abstract class HttpObserver<T> implements Observer<T> {
    public Context context;
    public String tag = "HttpRequest";
    public LoadingDialog loadingDialog;
    public boolean showErrorToast;

    public Disposable disposable;

    public HttpObserver(Context context, boolean showErrorToast) {
        this.context = context;
        this.showErrorToast = showErrorToast;
        // A Service has no window for a dialog, so loadingDialog stays null there and every dialog
        // call below does nothing.
        if (!(context instanceof Service)) {
            loadingDialog = new LoadingDialog(context);
        }
    }

    public void dismissLoading() {
        // dismiss can throw once the owning screen is gone; the failure is logged rather than
        // passed on.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Throwable throwable) {
            Logger.writeLog(Logger.appLogDir, tag, "当前界面已不存在，dialog消失异常");
        }
    }

    /**
     * Shows the dialog when hidden and hides it when showing, so the call in onSubscribe and the
     * call in onNext have to stay paired.
     */
    public void toggleLoading() {
        if (loadingDialog != null) {
            try {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                } else {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onComplete() {
        if (disposable.isDisposed()) {
            disposable.dispose();
        }
        dismissLoading();
    }

    @Override
    public void onError(Throwable e) {
        if (disposable.isDisposed()) {
            disposable.dispose();
        }
        dismissLoading();
        e.printStackTrace();
        // ResponseInterceptor returns 10087 after a forced logout and 10088 for a repeat, and both
        // return here with no callback; the visitor block code 10086 is below the bound and still
        // reaches onRequestError.
        if (e instanceof HttpException) {
            if (((HttpException) e).code() >= 10087) {
                Logger.writeLog(Logger.appLogDir, tag, "自定义网络错误，账号异地登陆");
                return;
            }
        }
        if (context != null) {
            // With showErrorToast set, a fixed string resource replaces the real message;
            // otherwise the exception message is used, with another resource when that message is
            // null or empty.
            onRequestError(new Throwable(showErrorToast ? context.getString(2131821143) : (e.getMessage() == null || e.getMessage().isEmpty() ? context.getString(2131821197) : e.getMessage())));
        } else {
            onRequestError(e);
        }
    }

    @Override
    public void onNext(T t) {
        toggleLoading();
        if (t instanceof HttpModel) {
            HttpModel response = (HttpModel) t;
            if (response.getCode() == 0) {
                //请求成功
                onRequestSuccess(t);
            } else if (response.getCode() != 91) {//异地登陆的情况不回调
                onRequestError(new Throwable(response.getMsg()));
            }
        } else {
            onRequestSuccess(t);
            onComplete();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // 无网络时，游客不提示
            if (showErrorToast) {
                if (!UserImpl.INSTANCE.isSpecialUser()){
                    ToastUtil.showToastRes(2131820823);
                }
            }
            if (d.isDisposed()) {
                d.dispose();
            }
        } else {
            toggleLoading();
        }
    }

    public abstract void onRequestError(Throwable e);

    public abstract void onRequestSuccess(T data);
}
