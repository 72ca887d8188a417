/*
 * Holds one profile's id, picture, usernames, and private and verified flags.
 */
package com.wellelin.innstatracker.Data

data class Data(
        val id: String,
        val pic: String,
        val username: String,
        val fullname: String,
        val is_private :Boolean,
        val is_verified:Boolean
)
