// Stand-in for Fast Android Networking's entry point (not served by any registry).
package com.androidnetworking;

import android.content.Context;

public final class AndroidNetworking {
    private AndroidNetworking() {
    }

    /** The stand-in downloads (ANRequest) need no set-up. */
    public static void initialize(Context context) {
    }
}
