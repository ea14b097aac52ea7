// Stand-in for the RxLife library (not served): subscribes on the main thread and disposes at ON_DESTROY.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ObservableLife<T> {

    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public void subscribe(Observer<? super T> observer) {
        upstream.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<T>() {
            private LifecycleEventObserver watcher;

            @Override
            public void onSubscribe(Disposable d) {
                watcher = (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        d.dispose();
                        source.getLifecycle().removeObserver(watcher);
                    }
                };
                runOnMain(() -> {
                    if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        d.dispose();
                    } else if (!d.isDisposed()) {
                        owner.getLifecycle().addObserver(watcher);
                    }
                });
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(T t) {
                observer.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                stopWatching();
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                stopWatching();
                observer.onComplete();
            }

            private void stopWatching() {
                runOnMain(() -> owner.getLifecycle().removeObserver(watcher));
            }
        });
    }

    private static void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}
