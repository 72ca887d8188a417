/*
 * Cleans up after StoryActivity's page slide when it ends or is cancelled. It removes the update
 * listener so no more drag steps run, and ends the pager's fake drag if one is active so the pager
 * settles. It then resets dragOffset to 0 so the next slide may start.
 */
package com.wellelin.innstatracker.Activities

import android.animation.Animator
import android.animation.ValueAnimator

class StoryAnimatorListener(val animator:ValueAnimator, val activity:StoryActivity, val isNext:Boolean) : Animator.AnimatorListener{


    override fun onAnimationStart(animation: Animator) {
    }
    override fun onAnimationEnd(animation: Animator) {
        animator.removeAllUpdateListeners()
        // The isFakeDragging check avoids ViewPager's exception when no fake drag is in progress.
        if(activity.viewPager.isFakeDragging) activity.viewPager.endFakeDrag()
        activity.dragOffset = 0
    }
    override fun onAnimationCancel(animation: Animator) {
        animator.removeAllUpdateListeners()
        if(activity.viewPager.isFakeDragging) activity.viewPager.endFakeDrag()
        activity.dragOffset = 0
    }
    override fun onAnimationRepeat(animation:Animator) {
    }

}
