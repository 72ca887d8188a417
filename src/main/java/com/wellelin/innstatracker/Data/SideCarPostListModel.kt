/*
 * Serializable sidecar item holding id, type, URL and video URL, mirrored into mutable fields.
 */
package com.wellelin.innstatracker.Data

import java.io.Serializable

data class SideCarPostListModel(val id: String, val type: String, val url: String, val video_url:String) :
        Serializable {
    var postid: String = ""
    var posttype: String = ""
    var posturl: String = ""
    var videourl: String = ""
    /**
     * Mirrors the constructor values; copy() rebuilds these vars from the constructor values,
     * discarding any later edits.
     */
    init {
        postid = id
        posttype = type
        posturl = url
        videourl = video_url
    }
}
