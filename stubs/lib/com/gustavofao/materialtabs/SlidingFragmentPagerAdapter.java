// Stand-in for MaterialTabs' SlidingFragmentPagerAdapter (not served by any registry):
// getPageDrawable is the icon of a page's tab.
package com.gustavofao.materialtabs;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class SlidingFragmentPagerAdapter extends FragmentPagerAdapter {
    public SlidingFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract Drawable getPageDrawable(int position);
}
