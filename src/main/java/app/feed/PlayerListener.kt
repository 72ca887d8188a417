package app.feed

import app.core.main.callbacks.StoryListener
import app.utils.hide
import app.utils.show
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player

/**
 * Follows a video story's player: the story waits while the video loads and goes on once it has
 * loaded; a video that fails is skipped.
 */
class PlayerListener(private val fragment: StoryDisplayFragment) : Player.EventListener {

    override fun onIsLoadingChanged(isLoading: Boolean) {
        // While the video buffers, the story timer is paused so that it does not run ahead of the
        // video.
        if (isLoading) {
            fragment.storyDisplayVideoProgress.show()
            fragment.pauseProgress()
        } else {
            fragment.storyDisplayVideoProgress.hide()
            fragment.resumeProgress()
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        fragment.storyDisplayVideoProgress.hide()
        val progress = fragment.storiesProgressView
        // A failure on the user's last story moves to the next user. For example, with 3 stories
        // and current 2, goNext runs. An earlier story skips to the next one.
        if (progress.current >= fragment.stories.size - 1) {
            (fragment.requireActivity() as StoryListener).goNext()
        } else {
            progress.skip()
        }
    }
}
