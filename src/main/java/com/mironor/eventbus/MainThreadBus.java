/*
 * Otto Bus subclass that dispatches each post on the main thread: posts made there go straight to
 * the base bus, and posts from other threads are queued to the main Looper.
 */
package com.mironor.eventbus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

final class MainThreadBus extends Bus {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void post(Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainHandler.post(new MainThreadPoster(this,event));
        }
    }
}
