// Stand-in for the static holder j.w.a into which the shrinker merged statics of unrelated libraries
// (not served under this name): Room's CursorUtil.getColumnIndexOrThrow, AndroidNetworking.initialize
// and PRDownloader.initialize.
package j.w;

import android.content.Context;
import android.database.Cursor;

import androidx.room.util.CursorUtil;

public final class a {
    private a() {
    }

    /** CursorUtil.getColumnIndexOrThrow(Cursor, String) */
    public static int o(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    /** AndroidNetworking.initialize(Context): the stand-in downloads (e.d.b.d) need no set-up. */
    public static void x(Context context) {
    }

    /** PRDownloader.initialize(Context): the stand-in downloads (e.g.n.a) need no set-up. */
    public static void y(Context context) {
    }
}
