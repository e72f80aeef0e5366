/*
 * Adapts an RxJava stream of BaseEntity responses into two callbacks. onNext sends the data of a
 * successful response to onHandleSuccess, and sends the code of a failed one to onHandleError.
 * onError passes the throwable's message to the same handler. The Disposable saved in onSubscribe
 * is disposed on completion, on error, or when the dialog is cancelled. A dialog given to the
 * second constructor is shown at once and dismissed on completion or error.
 */
package com.mivoto.ruili.entity;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.mivoto.ruili.http.BaseEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 自定义Observer
 * 可以在这里写 ProgressBar
 */

public abstract class BaseObserver<T> implements Observer<BaseEntity<T>> {

    private Context mContext;
    private ProgressDialog mDialog;
    private Disposable mDisposable;

    private static final String TAG = "BaseObserver";

    protected BaseObserver(Context context) {
        // Stores the application context, so this observer holds no Activity reference; no dialog
        // is set, so the dialog checks in onComplete and onError are skipped.
        this.mContext = context.getApplicationContext();
    }

    @Override
    public void onComplete() {
        Log.d("BaseObserver", "onComplete");
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onError(Throwable mThrowable) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        onHandleError(mThrowable.getMessage());
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Kept so that completion, error and dialog cancellation can all end the subscription.
        mDisposable = disposable;
    }

    @Override
    public void onNext(BaseEntity<T> base) {
        if (base.isSuccess())
            onHandleSuccess(base.getData());
        else {
            Log.d(TAG, " handle error " + base.getMsg());
            // On a failed response the handler gets the response code, not the message; the
            // message is only logged.
            onHandleError(base.getCode());
        }
    }

    /**
     * 成功后的回调方法
     */
    protected abstract void onHandleSuccess(T t);

    /**
     * 失败后的回调方法
     */
    protected void onHandleError(String msg) {

    }

    /**
     * 可以显示dialog
     */
    public BaseObserver(Context context, ProgressDialog mDialog) {
        this.mContext = context;
        this.mDialog = mDialog;
        // Cancelling the dialog disposes the saved subscription if it is still live.
        this.mDialog.setOnCancelListener(dialog -> {
            if (mDisposable != null && !mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        });
        if (this.mDialog != null) {
            this.mDialog.show();
        }
    }

}
