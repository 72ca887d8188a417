// Stand-in for MaterialTabs' SlidingTabLayout (not served by any registry): one tab per page of a
// ViewPager, an indicator under the selected tab that follows the pager, and a tap switches the page.
package com.gustavofao.materialtabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int tabPadding;
    private int indicatorColor = 0xFF33B5E5;
    private ViewPager viewPager;
    private int position;
    private float positionOffset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = Math.round(3 * density);
        tabPadding = Math.round(12 * density);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Tabs show the page drawable (ICON_ONLY, the one type its caller sets). */
    public void setTabType(TabType tabType) {
    }

    /** Tabs share the width equally (the one layout its caller sets). */
    public void setDistributeEvenly(boolean distributeEvenly) {
    }

    /** The indicator colour (its caller gives one). */
    public void setSelectedIndicatorColors(int... colors) {
        // Only the first colour is used; the real layout cycles the given colours across tabs.
        indicatorColor = colors[0];
        invalidate();
    }

    /** Builds one icon tab per page of the pager's adapter (a SlidingFragmentPagerAdapter) and follows the pager. */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        strip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = createTab(adapter, i);
            int page = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float offset, int offsetPixels) {
                position = page;
                positionOffset = offset;
                invalidate();
            }

            @Override
            public void onPageSelected(int page) {
                select(page);
            }
        });
        select(pager.getCurrentItem());
    }

    private View createTab(PagerAdapter adapter, int page) {
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        icon.setImageDrawable(((SlidingFragmentPagerAdapter) adapter).getPageDrawable(page));
        icon.setPadding(tabPadding, tabPadding, tabPadding, tabPadding);
        return icon;
    }

    private void select(int page) {
        position = page;
        positionOffset = 0f;
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(i == page);
        }
        View tab = strip.getChildAt(page);
        if (tab != null) {
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = strip.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Between two pages the indicator slides from the current tab toward the next one.
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = strip.getChildAt(position + 1);
        if (positionOffset > 0f && next != null) {
            left += (next.getLeft() - left) * positionOffset;
            right += (next.getRight() - right) * positionOffset;
        }
        indicatorPaint.setColor(indicatorColor);
        int bottom = getHeight();
        canvas.drawRect(strip.getLeft() + left, bottom - indicatorHeight, strip.getLeft() + right, bottom,
                indicatorPaint);
    }
}
