package app.feed

import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.core.main.callbacks.StoryListener
import com.wellelin.innstatracker.R

/**
 * The left and right tap zones of a story page. Holding pauses the story; a tap shorter than
 * storyDuration moves to the next or previous story, or to the next or previous user at either end.
 */
class StoryTouchListener(private val fragment: StoryDisplayFragment, private val activity: FragmentActivity) :
    View.OnTouchListener {

    /**
     * Returning true claims the whole gesture; without it the view would not receive the ACTION_UP
     * that resumes the story.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                fragment.startTime = System.currentTimeMillis()
                fragment.isPausedByUser = true
                fragment.pauseProgress()
            }
            MotionEvent.ACTION_UP -> {
                fragment.isPausedByUser = false
                fragment.resumeProgress()
                // Only a press shorter than storyDuration counts as a tap. A longer hold just
                // pauses and resumes.
                if (System.currentTimeMillis() - fragment.startTime < fragment.storyDuration) onTap(view)
            }
        }
        return true
    }

    private fun onTap(view: View) {
        val progress = fragment.storiesProgressView
        val listener = activity as StoryListener
        if (view.id == R.id.next) {
            // On the last story there is nothing to skip to, so the listener moves on to the next
            // user.
            if (progress.current >= fragment.stories.size - 1) listener.goNext() else progress.skip()
        } else {
            // On the first story the listener moves back to the previous user.
            if (progress.current <= 0) listener.goPrevious() else progress.reverse()
        }
    }
}
