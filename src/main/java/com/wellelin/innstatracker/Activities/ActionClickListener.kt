/*
 * Handles clicks on the post download screen, choosing the behaviour from an integer action code
 * fixed when the listener is built. Each code reads or changes public state on the host
 * PostDownloadActivity: it opens the owner's profile, previews media, starts HD, SD or post
 * downloads and shares, navigates, opens other apps, clears the link field, closes a result panel
 * or submits the link. The download codes check storage permission first. Without it they go
 * through host.downloadWithPermission; with it they call downloadVideo or downloadImage directly.
 * A lookup must therefore have filled the host's isVideo and URL fields before those buttons are
 * clicked.
 */
package com.wellelin.innstatracker.Activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import com.github.lzyzsd.circleprogress.CircleProgress
import com.wellelin.innstatracker.R
import androidx.core.content.ContextCompat

/**
 * The host's fields are read at click time, not when the listener is built, so a listener made in
 * onCreate sees whatever the latest lookup stored.
 */
class ActionClickListener(private val action: Int, private val host: PostDownloadActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (this.action) {
            0 -> {
                // Passes the owner id, username and picture URL stored by the last Instagram
                // lookup; before any lookup all three are null.
                val intent = Intent(host, ProfileSearchDetailsActivity::class.java)
                intent.putExtra("UserId", host.ownerId)
                intent.putExtra("UserName", host.username)
                intent.putExtra("userpic", host.profilePicUrl)
                host.startActivity(intent)
                return
            }
            1 -> {
                // A carousel post opens the full-screen pager with the whole child list, starting
                // at index 0 with request code 101. A single post is previewed in the host's
                // dialog instead.
                return if (host.mediaType == "GraphSidecar") {
                    host.startActivityForResult(
                        Intent(
                            host,
                            SideCarPostFullScreenActivity::class.java
                        ).putExtra("title", host.resources.getString(R.string.live_status))
                            .putExtra("position", 0).putExtra("storylist", host.sidecarList), 101
                    )
                } else {
                    // isVideo picks which URL is previewed; the matching field must have been set
                    // by the lookup that showed this panel.
                    if (host.isVideo) {
                        PostDownloadActivity.showMediaDialog(host, host.videoUrl!!)
                    } else {
                        PostDownloadActivity.showMediaDialog(host, host.imageUrl!!)
                    }
                }
            }
            // This code is bound to the Facebook thumbnail, so it previews videoUrl, which
            // onResponse sets to the HD link or, when HD is empty, to the SD link.
            2 -> return PostDownloadActivity.showMediaDialog(host, host.videoUrl!!)
            3 -> {
                // Without storage permission the request goes through Dexter, which runs the same
                // download once permission is granted. With permission the download starts at
                // once.
                if (ContextCompat.checkSelfPermission(host, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        host.downloadWithPermission(
                            host.hdVideoUrl!!,
                            false,
                            host.findViewById<CircleProgress>(R.id.download_progress)!!
                        )
                    else {
                    if (host.isVideo) {
                        // Clearing postId makes downloadVideo name the file from the HD URL rather
                        // than from an earlier Instagram post id.
                        host.postId = ""
                        // Skipped while the panel's progress circle is visible, so a second tap
                        // during a running download does not start another.
                        if (!(host.findViewById<CircleProgress>(R.id.download_progress)!!.visibility == View.VISIBLE))
                            host.downloadVideo(
                                host.hdVideoUrl!!,
                                false,
                                host.findViewById<CircleProgress>(R.id.download_progress)!!
                            )
                    } else {
                        // This branch keeps postId, so downloadImage names the image from it.
                        host.downloadImage(
                            host.hdVideoUrl!!,
                            false
                        )
                    }
                }

                 return

            }
            4 -> {
                val sharePostIntent = Intent()
                sharePostIntent.action = Intent.ACTION_SEND
                // Shares the link typed in the field as text, not the downloaded file.
                sharePostIntent.putExtra(
                    Intent.EXTRA_TEXT, "Hey checkout this video " +
                            host.findViewById<EditText>(R.id.post_url).text.toString() + " " + host.resources.getString(R.string.share_msg)
                )
                sharePostIntent.type = "text/*"
                host.startActivity(sharePostIntent)
                return
            }
            // Same flow as code 3 but with the SD link; the trailing else Unit gives the inner if
            // expression a Unit value in both branches.
            5 -> return if (ContextCompat.checkSelfPermission(host, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) host.downloadWithPermission(
                host.sdVideoUrl!!,
                false,
                host.findViewById<CircleProgress>(R.id.download_progress)!!
            ) else {
                if (host.isVideo) {
                    host.postId = ""
                    if (!(host.findViewById<CircleProgress>(R.id.download_progress)!!.visibility == View.VISIBLE)) host.downloadVideo(
                        host.sdVideoUrl!!,
                        false,
                        host.findViewById<CircleProgress>(R.id.download_progress)!!
                    )
                    else Unit
                } else {
                    host.downloadImage(host.sdVideoUrl!!, false)
                }
            }
            // Downloads the Instagram media shown in the post panel and tracks it on
            // host.circleProgress rather than on the Facebook panel's circle; false means save
            // only.
            6-> return if (host.isVideo) {
                if (ContextCompat.checkSelfPermission(host, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) host.downloadWithPermission(
                    host.videoUrl!!,
                    false,
                    host.circleProgress!!
                ) else {
                    host.downloadVideo(
                        host.videoUrl!!,
                        false,
                        host.circleProgress!!
                    )
                }
            } else {
                if (ContextCompat.checkSelfPermission(host, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) host.downloadWithPermission(
                    host.imageUrl!!,
                    false,
                    host.circleProgress!!
                ) else {
                    host.downloadImage(host.imageUrl!!, false)
                }
            }
            // Same as code 6 but with isShare true, so the saved or already existing file is
            // passed to a share intent.
            7 -> return if (host.isVideo) {
                if (ContextCompat.checkSelfPermission(host, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) host.downloadWithPermission(
                    host.videoUrl!!,
                    true,
                    host.circleProgress!!
                ) else {
                    host.downloadVideo(
                        host.videoUrl!!,
                        true,
                        host.circleProgress!!
                    )
                }
            } else {
                if (ContextCompat.checkSelfPermission(host, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) host.downloadWithPermission(
                    host.imageUrl!!,
                    true,
                    host.circleProgress!!
                ) else {
                    host.downloadImage(host.imageUrl!!, true)
                }
            }
            8 -> {
                // The host's back handling closes a raised panel or an open dialog before leaving
                // the screen.
                host.onBackPressed()
                return
            }
            9 -> {
                val intent = Intent(host, PostInfoActivity::class.java)
                host.startActivity(intent)
                return
            }
            10 -> {
                // Starts the app if it is installed, otherwise opens its store page.
                host.openAppOrStore("com.instagram.android")
                return
            }
            11 -> {
                // Emptying the field also hides the reset button through the host's text watcher.
                host.findViewById<EditText>(R.id.post_url).setText("")
                return
            }
            12 -> {
                host.openAppOrStore("com.facebook.katana")
                return
            }
            13 -> {
                // Slides the post panel from 0 down by its measured height. Clearing
                // isDetailsShown lets onResume check the clipboard again.
                host.animateImageLayout(
                    0f,
                    host.postLayoutHeight
                )
                host.isDetailsShown = false
                return
            }
            14 -> {
                // Slides the Facebook panel down by its own measured height, mirroring code 13.
                host.animateFacebookLayout(
                    0f,
                    host.facebookLayoutHeight
                )
                host.isDetailsShown = false
                return
            }
            15 -> {
                // Runs the same routing as the keyboard's search action.
                host.submitUrl()
                return
            }
            else -> throw NullPointerException()
        }

    }
}
