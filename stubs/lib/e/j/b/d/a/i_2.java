// Stand-in for Google Mobile Ads' AdView (not served by any registry) at the shrunk name e.j.b.d.a.i_2
// the Java callers use.
package e.j.b.d.a;

import android.content.Context;

import com.google.android.gms.ads.AdView;

public class i_2 extends AdView {
    public i_2(Context context) {
        super(context);
    }
}
