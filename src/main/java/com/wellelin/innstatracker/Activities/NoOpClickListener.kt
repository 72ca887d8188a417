/*
 * Click listener with two shared instances whose clicks do nothing. Giving a view a listener makes
 * it clickable, so taps on panels such as postlayout stop at that view.
 */
package com.wellelin.innstatracker.Activities

import android.view.View

class NoOpClickListener private constructor(private val value: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (value) {
            0 -> {
                return
            }
            1 -> {
                return
            }
            else -> throw NullPointerException()
        }
    }

    companion object {
        val ZERO = NoOpClickListener(0)
        val ONE = NoOpClickListener(1)
    }

}
