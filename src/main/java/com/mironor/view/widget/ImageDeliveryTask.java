/*
 * Runnable that ImageResponseListener posts to its view; running it hands the stored response back
 * to that listener's a with immediate false.
 */
package com.mironor.view.widget;

import li.etc.volley.toolbox.s;

final class ImageDeliveryTask implements Runnable {

    final s response;

    final ImageResponseListener owner;

    ImageDeliveryTask(ImageResponseListener owner, s response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {
        this.owner.a(this.response, false);
    }

}
