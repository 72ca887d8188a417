/*
 * Shows a list of saved items full screen in a ViewPager, one DialogMediaFragment per page,
 * opening at the intent's position. storyList comes from the serializable "storylist" extra and is
 * read by the inner adapter and by ActionButtonListener. currentPage tells those buttons which
 * item is visible. Views are looked up through findCachedViewById, which keeps them in viewCache.
 */
package com.wellelin.innstatracker.Activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.wellelin.innstatracker.R;

import app.feed.DialogMediaFragment;
import app.model.ImageItem;
import app.base.BaseActivity;
import kotlin.text.StringsKt;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadedPostFullScreenActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Maps view id to View and is created on the first lookup.
     */
    public HashMap viewCache;
/**
 * This is null if the "storylist" extra is missing, and then the adapter's getCount throws.
 */
public ArrayList<ImageItem> storyList;
public PostPagerAdapter pagerAdapter;
/**
 * Only onPageSelected changes this. It starts at 0, which matches the pager's first page.
 */
public int currentPage;

@Override
public void onPageScrollStateChanged(int state) {
}
        
@Override
public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    
    
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }
        
          
 @Override
   public void onConfigurationChanged(Configuration newConfig) {
     Intrinsics.checkNotNullParameter(newConfig, "newConfig");
      super.onConfigurationChanged(newConfig);
      // The toolbar is hidden in landscape and shown
      // again in portrait, and any other value leaves it unchanged.
      if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
          Toolbar toolbar = (Toolbar) findCachedViewById(R.id.toolbar);
           Intrinsics.checkNotNull(toolbar);
          toolbar.setVisibility(View.GONE);
      } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
          Toolbar toolbar = (Toolbar) findCachedViewById(R.id.toolbar);
          Intrinsics.checkNotNull(toolbar);
          toolbar.setVisibility(View.VISIBLE);
      }
    }
      
       
       /**
        * The pager page to open first. It defaults to 0 when the intent has no "position".
        */
       public int startPosition;



    public String title = "";
    @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_savedpostfullscreen);
    getIntent().getIntExtra("type", 0);
    startPosition = getIntent().getIntExtra("position", 0);
    storyList = (ArrayList) getIntent().getSerializableExtra("storylist");
    title = getIntent().getStringExtra("title");
    TextView textView = (TextView) findCachedViewById(R.id.titledialog);
    Intrinsics.checkNotNull(textView);
    textView.setText(title);
    StringsKt.equals(title, getResources().getString(R.string.live_status), true);
    ViewPager viewPager = (ViewPager) findCachedViewById(R.id.view_pager_savepost);
    Intrinsics.checkNotNull(viewPager);
    viewPager.setVisibility(View.VISIBLE);
    // The adapter reads storyList directly, so storyList must be assigned before the pager gets
    // its adapter.
    pagerAdapter = new PostPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(this.pagerAdapter);
    // The listener is added before setCurrentItem, so moving to a nonzero start position is
    // reported through onPageSelected and reaches currentPage.
    viewPager.addOnPageChangeListener(this);
    viewPager.setCurrentItem(startPosition);
    // The indices 0, 1 and 2 pick share, back and delete in ActionButtonListener.
    findCachedViewById(R.id.sharebtn).setOnClickListener(new ActionButtonListener(0, this));
    findCachedViewById(R.id.backbtnpostview).setOnClickListener(new ActionButtonListener(1, this));
    findCachedViewById(R.id.deletebtn).setOnClickListener(new ActionButtonListener(2, this));
}
      
      
      
     /**
      * Inner (non-static) class, so getCount and getItem see the activity's current storyList.
      */
     public final class PostPagerAdapter extends FragmentStatePagerAdapter {

        public PostPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        
         
         @Override
  public int getCount() {
     ArrayList<ImageItem> arrayList = storyList;
     Intrinsics.checkNotNull(arrayList);
     return arrayList.size();
    }
         


        @Override
        public Fragment getItem(int position) {
            ArrayList<ImageItem> arrayList = storyList;
            Intrinsics.checkNotNull(arrayList);
            ImageItem imageItem = arrayList.get(position);
            // A new fragment is built on each call. The state adapter calls this only when a
            // page's fragment must be created.
            return new DialogMediaFragment(imageItem);
        }
    }
  
       
   
       
       
      /**
       * Looks each id up once and returns the stored View afterwards. A null result is stored too,
       * but because null reads as a miss, a missing view is looked up again on every call.
       */
      public View findCachedViewById(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(Integer.valueOf(id));
    if (view != null) {
      return view;
    }
    View cachedView = findViewById(id);
    this.viewCache.put(Integer.valueOf(id), cachedView);
    return cachedView;
  }
}
