package app.core.main.activities

import androidx.viewpager.widget.ViewPager
import app.feed.StoryDisplayFragment
import com.wellelin.innstatracker.Activities.StoryActivity

/**
 * A drag between users pauses the story under the finger; when the drag settles back on the same
 * user, that user's story goes on.
 */
class StoryPageChangeListener(private val activity: StoryActivity) : ViewPager.OnPageChangeListener {
    /**
     * Both fields start at 0, matching the pager's first page.
     */
    private var pageBeforeDragging = 0
    private var currentPage = 0

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // The page at the start of a drag is kept. This tells a drag that settles back apart
            // from a move to another user.
            pageBeforeDragging = currentPage
        } else if (state == ViewPager.SCROLL_STATE_IDLE && pageBeforeDragging == currentPage) {
            // Only the page on screen is resumed.
            activity.supportFragmentManager.fragments
                .filterIsInstance<StoryDisplayFragment>()
                .firstOrNull { it.isResumed }
                ?.resumeProgress()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // This runs when a new page is chosen, so a completed move leaves currentPage different
        // from pageBeforeDragging.
        currentPage = position
    }
}
