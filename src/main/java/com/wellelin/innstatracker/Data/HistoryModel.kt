/*
 * Holds one history entry with a picture, name and pid; id defaults to zero.
 */
package com.wellelin.innstatracker.Data

data class HistoryModel(
        var id: Int = 0,
        var pic: String,
        var name:String,
        var pid: String
)
