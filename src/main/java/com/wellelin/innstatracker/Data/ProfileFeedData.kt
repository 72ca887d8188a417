/*
 * Immutable record of one profile feed entry: id, picture, shortcode and type.
 */
package com.wellelin.innstatracker.Data

data class ProfileFeedData(
    val id: String,
    val pic: String,
    val shortcode: String,
    val type: String
)
