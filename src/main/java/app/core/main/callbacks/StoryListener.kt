package app.core.main.callbacks

import app.callback.StoryCallback

/** Pages between the users of the story viewer; a user's finished stories move on to the next user. */
interface StoryListener : StoryCallback {
    fun goNext()
    fun goPrevious()

    /**
     * By default, a user's finished stories move on to the next user.
     */
    override fun onStoriesComplete() = goNext()
}
