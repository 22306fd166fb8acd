// Stand-in for the ad library's logger: writes to android.util.Log.
package com.zj.adlib

import android.util.Log

object L {
    fun w(tag: String, message: String) = Log.w(tag, message)
    fun e(tag: String, message: String) = Log.e(tag, message)
}
