/*
 * Stand-in for the 360 game ad SDK's entry, which no registry serves (shortened name a_2, as the
 * app's code calls it). It shows nothing: a(context) would start it, a() and a(background, bar)
 * would set up and color its ad screen, b(context) would open that screen; all do nothing.
 */
package com.qihoo.gamead;

import android.content.Context;

public final class a_2 {
    public static void a(Context context) {
    }

    public static void a() {
    }

    public static void a(int background, int bar) {
    }

    public static void b(Context context) {
    }
}
