// Stand-in for MaterialTabs' SlidingFragmentPagerAdapter (not served by any registry), at its shrunk
// name e.k.a.a; m(int) is getPageDrawable, the icon of a page's tab.
package e.k.a;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class a extends FragmentPagerAdapter {
    public a(FragmentManager fm) {
        super(fm);
    }

    /** getPageDrawable */
    public abstract Drawable m(int position);
}
