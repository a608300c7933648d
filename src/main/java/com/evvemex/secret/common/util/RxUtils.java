package com.evvemex.secret.common.util;

import android.os.Handler;
import android.os.Looper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Work on the io scheduler, results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> ioToMain() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return ioToMain();
    }

    /**
     * Runs the action on the main thread after delayMillis.
     */
    public static void runDelayed(long delayMillis, Runnable action) {
        mainHandler.postDelayed(action, delayMillis);
    }

    public static void delay(long delayMillis, Runnable action) {
        runDelayed(delayMillis, action);
    }

    /**
     * Does nothing but log errors; subclasses override what they need.
     */
    public static class SimpleSubscriber<T> extends Subscriber<T> {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Logger.w(String.valueOf(e));
        }

        @Override
        public void onNext(T t) {
        }
    }
}
