package app.view

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.feed.StoryDisplayFragment
import app.story.StoryUser

/**
 * One StoryDisplayFragment page per user. Only the page on screen is resumed, so only its stories run.
 */
class StoriesPagerAdapter(fragmentManager: FragmentManager, private val storyUsers: ArrayList<StoryUser>) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = storyUsers.size

    override fun getItem(position: Int): Fragment = StoryDisplayFragment().apply {
        arguments = bundleOf("EXTRA_POSITION" to position, "EXTRA_STORY_USER" to storyUsers[position])
    }

}
