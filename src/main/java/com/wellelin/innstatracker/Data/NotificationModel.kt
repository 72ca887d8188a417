/*
 * Holds one notification's id, username, last message and post time; id defaults to zero.
 */
package com.wellelin.innstatracker.Data

public data class NotificationModel(
    var id:Int= 0,
    var username:String,
    var lastmessage:String,
    var post_time:Long
)
