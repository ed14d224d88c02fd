package com.viterbi.common.base;

import com.google.gson.Gson;
import com.viterbi.common.net.ApiClient;
import com.viterbi.common.net.ApiService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Stand-in for the vendor's common library: a presenter with network access. request() does the
 * work off the main thread and hands the result to the observer on it.
 */
public class BaseCommonPresenter<V extends BaseView> implements BasePresenter {
    protected V view;
    protected final Gson gson = new Gson();
    protected final ApiService apiService = ApiClient.create();

    public BaseCommonPresenter(V view) {
        this.view = view;
    }

    protected <T> void request(Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
