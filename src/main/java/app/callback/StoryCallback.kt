package app.callback

/** The host of a story page: told when the page's last story has finished. */
interface StoryCallback {
    /**
     * Called once the page's last story has completed. The host decides what comes next.
     */
    fun onStoriesComplete()
}
