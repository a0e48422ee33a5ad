/*
 * Creates one MainThreadBus when the class initialises and returns that same bus from every getBus
 * call; the class itself cannot be instantiated.
 */
package com.mironor.eventbus;

import com.squareup.otto.Bus;

public final class BusProvider {
    private static final Bus bus = new MainThreadBus();

    public static Bus getBus(){
        return bus;
    }

    private BusProvider() {
    }

}
