/*
 * Shows stories of several users in a ViewPager, one page per user, from the StoryUser list passed
 * in the intent. On creation it preloads images with Glide and caches the start of each video in
 * the background. goNext and goPrevious move between pages by animating a fake drag. dragOffset is
 * shared with StoryAnimatorListener, which resets it to 0 when the animation ends or is cancelled;
 * a non-zero value blocks a second animation. storyIndexMap belongs to the companion, so it
 * outlives single instances.
 */
package com.wellelin.innstatracker.Activities

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.net.Uri
import android.util.SparseIntArray
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.util.Util
import com.wellelin.innstatracker.Application.MyApplication
import com.wellelin.innstatracker.R

import app.base.BaseActivity
import app.core.main.activities.StoryPageChangeListener
import app.core.main.callbacks.StoryListener
import app.view.StoriesPagerAdapter
import app.story.StoryUser
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StoryActivity: BaseActivity(), StoryListener {
    var storyUsers = ArrayList<StoryUser>()
    var startIndex = 0
    lateinit var pagerAdapter: StoriesPagerAdapter
    var dragOffset = 0
    val viewPager: ViewPager get() = findViewById(R.id.viewPager)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story)
        // A new set of users starts every page at its first story.
        storyIndexMap.clear()
        // The extra must be present, since a missing list throws on !!.
        storyUsers = intent?.getParcelableArrayListExtra<StoryUser>("storyUserList")!!
        val storyUrls = ArrayList<String>()
        val storyVideoUrls = ArrayList<String>()
        // Each story goes to exactly one list, chosen by isVideo.
        for(storyUser in storyUsers){
            for(story in storyUser.stories){
                if(!(story.isVideo)){
                    storyUrls.add(story.url)
                    continue
                }
                storyVideoUrls.add(story.url)
            }
        }
        // Preload the stories in the background
        storyVideoUrls.map{ GlobalScope.launch { startStoryLoad(it, this@StoryActivity) } }
        storyUrls.forEach { Glide.with(this@StoryActivity).load(it).preload()}

        // Pager adapter showing the stories of each user
        pagerAdapter = StoriesPagerAdapter(
            supportFragmentManager, storyUsers
        )
        viewPager.setAdapter(pagerAdapter)

        // With startIndex at its initial 0, the pager opens on the first user.
        viewPager.setCurrentItem(startIndex)
        viewPager.addOnPageChangeListener(StoryPageChangeListener(this))
    }

    // Slides to the neighbouring page with an animated fake drag
    private fun animateToPage(isNext: Boolean) {
        // A non-zero offset means a slide is still running, so overlapping requests are dropped.
        if (dragOffset != 0) return
        // beginFakeDrag returns false while the user is already dragging, and then nothing
        // animates.
        if(!viewPager.beginFakeDrag()) return
        // Runs from 0 to the pager width over 400 ms, so the total drag is exactly one page.
        val animator: ValueAnimator = ValueAnimator.ofInt(0, viewPager.width)
        animator.setDuration(400)
        animator.setInterpolator(FastOutSlowInInterpolator())
        animator.addListener(StoryAnimatorListener(animator, this, isNext))
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                // Updates after the fake drag has ended are ignored.
                if(!viewPager.isFakeDragging) return
                val prev = dragOffset
                dragOffset = animator.getAnimatedValue() as Int
                // Only the step since the last frame is applied. With width 1080, previous 300 and
                // new value 420, a forward slide calls fakeDragBy(-120), moving content left.
                viewPager.fakeDragBy((dragOffset - prev) * (if(isNext) -1 else 1).toFloat())
            }
        })
        animator.start()
    }

    /**
     * On the last page, goNext closes the activity instead of sliding; exceptions from the fake
     * drag are swallowed.
     */
    override fun goNext() {
        val nextIndex = viewPager.currentItem +1
        if( nextIndex < (viewPager.adapter?.count ?: 0)){
            try {
                animateToPage(true)
            }catch (ignore:Exception){}
        }else{
            finish()
        }
    }
    /**
     * On the first page this does nothing.
     */
    override fun goPrevious() {
        if(viewPager.currentItem >0) {
            try {
                animateToPage(false)
            }catch (ignore:Exception){}
        }
    }


    // Caches the first 500 KB of a video story, so that its page starts playing at once.
    fun startStoryLoad(url: String, context: Context) {
        try {
            // Needs MyApplication.diskCache to be set. Any failure, including a null cache or a
            // network error, is swallowed so that preloading never crashes the coroutine.
            val dataSource = CacheDataSource.Factory().setCache(MyApplication.diskCache!!)
                .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory()
                    .setUserAgent(Util.getUserAgent(context, context.getString(R.string.app_name)))).createDataSource()
            // Reads bytes 0 to 512,000 (500 × 1024) through the cache, and cache() blocks until
            // they are stored.
            CacheWriter(dataSource, DataSpec(Uri.parse(url), 0, 500 * 1024L), null, null).cache()
        } catch (e: Exception) {
        }
    }

    companion object {
        val storyIndexMap = SparseIntArray()

    }
}
