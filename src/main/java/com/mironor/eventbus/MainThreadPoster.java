/*
 * Runnable that holds one bus and one event and posts the event to that bus when run, which
 * happens on the main thread once queued there.
 */
package com.mironor.eventbus;

final class MainThreadPoster implements Runnable {
    final MainThreadBus bus;
    final Object event;

    MainThreadPoster(MainThreadBus bus, Object event) {
        this.bus = bus;
        this.event = event;
    }

    @Override
    public final void run() {
        bus.post(event);
    }
}
