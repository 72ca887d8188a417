/*
 * Pairs an android_id string with a like count; equality compares both fields.
 */
package com.wellelin.innstatracker.Data

data class LikeListModel(
        var android_id: String,
        var like : Int
)
