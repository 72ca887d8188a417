/*
 * Read-only pairing of a sidecar item's type string with its URL.
 */
package com.wellelin.innstatracker.Data

data class PostSideCar(val type:String, val Url: String)
