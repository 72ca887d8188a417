// Stand-in for the static holder e.j.b.b.h1.e_2 into which the shrinker merged statics of unrelated
// libraries (not served under this name): kotlin.text StringsKt equals/startsWith and MobileAds.initialize.
package e.j.b.b.h1;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import kotlin.text.StringsKt;

public final class e_2 {
    private e_2() {
    }

    /** StringsKt.equals(String?, String?, ignoreCase) */
    public static boolean s(String a, String b, boolean ignoreCase) {
        return StringsKt.equals(a, b, ignoreCase);
    }

    /** StringsKt.equals$default: mask bit 2 means ignoreCase takes its default, false. */
    public static boolean t(String a, String b, boolean ignoreCase, int mask) {
        return StringsKt.equals(a, b, (mask & 2) == 0 && ignoreCase);
    }

    /** StringsKt.startsWith$default: mask bit 2 means ignoreCase takes its default, false. */
    public static boolean x(String a, String prefix, boolean ignoreCase, int mask) {
        return StringsKt.startsWith(a, prefix, (mask & 2) == 0 && ignoreCase);
    }

    /** MobileAds.initialize(Context, OnInitializationCompleteListener) */
    public static void u(Context context, OnInitializationCompleteListener listener) {
        MobileAds.initialize(context, listener);
    }
}
