/*
 * Holds one message with its sender, text, post_time and group username; mid and Isdeleted default
 * to zero.
 */
package com.wellelin.innstatracker.Data

data class NotificationMessageModel(
        var mid: Int = 0,
        var username: String,
        var message: String,
        var post_time:Long,
        var groupusername:String,
        var Isdeleted:Int=0
)
