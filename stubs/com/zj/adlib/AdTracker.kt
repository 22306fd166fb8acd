// Stand-in for the ad analytics report: logs each event with the position's name.
package com.zj.adlib

import android.util.Log

object AdTracker {
    fun trackShow(position: Enum<*>) = Log.i("AdTracker", "show ${position.name}")
    fun trackClick(position: Enum<*>) = Log.i("AdTracker", "click ${position.name}")
}
