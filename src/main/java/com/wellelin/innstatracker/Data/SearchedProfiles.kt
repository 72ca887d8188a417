/*
 * Holds a profile search response: a code, a list of Data entries and a message.
 */
package com.wellelin.innstatracker.Data

data class SearchedProfiles(val code: String, val data: List<Data>, val message: String)
