/*
 * Provides RxJava transformers that move an upstream's subscription onto the io scheduler and
 * deliver its results on the Android main thread.
 */
package com.selnotec.idphoto.util;

import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {
    private RxUtil(){

    }
    /**
     * Apply this with compose(): the upstream's subscribe work runs on io, and onNext, onError and
     * onComplete arrive on the main thread.
     */
    public static <T> ObservableTransformer<T, T> ioToMain(Object observable){
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static <T> ObservableTransformer<T, T> quietSubscribeTransformer(Object observable){
        return upstream -> subscribeQuietly(observable, upstream);
    }
    static ObservableSource subscribeQuietly(Object observable, Observable upstream){
        // A null observable throws NullPointerException as soon as the transformer is applied.
        Objects.requireNonNull(observable);
        return upstream.subscribeOn(Schedulers.io())
                .doOnNext(item->{})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(()->{})
                .compose(null);
    }

}
