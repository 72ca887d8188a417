/*
 * Serializable post record that also carries its sidecar items, which are Serializable as well.
 */
package com.wellelin.innstatracker.Data

import java.io.Serializable

data class PublicPostListModel(val id: String, val type: String, val url: String,
    val shortcode: String, val sidecarvideo:List<SideCarPostListModel>) : Serializable{
        var postid:String  = ""
        var posttype:String  = ""
          var posturl:String  = ""
    var postshortcode:String  = ""
    /**
     * Copies constructor values once; the post* vars fall outside equals, hashCode and copy, so
     * changing them never affects those.
     */
    init {
        postid = id
        posttype = type
        posturl = url
        postshortcode = shortcode
    }

}
