package com.viterbi.common.net;

import com.viterbi.common.exception.ApiException;
import com.viterbi.common.utils.ToastUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Stand-in for the vendor's common library: receives a request's result; a failure is told to
 * the user.
 */
public abstract class BaseObserver implements Observer<Object> {
    public abstract void onSuccess(Object result);

    public void onError(ApiException error) {
        ToastUtils.showToast("请求失败: " + error.getMessage());
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object result) {
        onSuccess(result);
    }

    @Override
    public void onError(Throwable e) {
        onError(new ApiException(e));
    }

    @Override
    public void onComplete() {
    }
}
