/*
 * Runs a computation off the main thread with RxJava 2 and delivers its result on the Android main
 * thread; a BackgroundTask supplies compute(), runAsync wraps it, and a ResultHandler receives the
 * value.
 */
package com.obvadex.sdk.common.page;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {
    /**
     * Nothing runs until subscribe is called; compute then runs on an io thread once per
     * subscription.
     */
    public static Observable runAsync(BackgroundTask request) {
        //create 建立Observable
        return Observable.create(request)
                //io线程工作
                .subscribeOn(Schedulers.io())
                //exec结果通知在mainThread
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static abstract class BackgroundTask<T> implements ObservableOnSubscribe<T> {
        @Override
        public void subscribe(ObservableEmitter e) throws Exception {
            T result = compute();
            // emit的作用：通知Observer
            if (result != null && e != null)
                e.onNext(result);
        }

        /**
         * 执行异步任务
         */
        protected abstract T compute();
    }

    public static abstract class ResultHandler<T> implements Consumer<T> {
        @Override
        public void accept(T result) throws Exception {
            handleResult(result);
        }

        /**
         * 处理异步任务返回数据
         */
        protected abstract void handleResult(T result);
    }
}
