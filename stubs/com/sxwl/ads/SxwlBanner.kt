// Stand-in for the ad SDK's banner: no ad network, a placeholder block instead of an ad.
package com.sxwl.ads

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.sxwl.ads.bean.SxwlError
import com.sxwl.ads.listener.SxwlSdkBannerListener
import com.sxwl.ads.req.SxwlBannerRequest

class SxwlBanner(private val activity: Activity, private val listener: SxwlSdkBannerListener) {
    private var view: TextView? = null

    fun loadBannerAd(request: SxwlBannerRequest) {
        Log.i("SxwlBanner", "request ${request.adUnitId}")
        if (fill) listener.onLoadSuccess("stand-in") else listener.onLoadError(SxwlError("no fill"), "no fill")
    }

    fun showBannerAd(container: ViewGroup) {
        view = TextView(activity).apply {
            text = "Ad"
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            setBackgroundColor(Color.rgb(255, 193, 7))
            setOnClickListener { listener.onClicked() }
            container.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, 150)
        }
        listener.onShown()
    }

    fun destroy() {
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
    }

    companion object {
        /** No-fill switch: false makes every load answer onLoadError. */
        var fill = true
    }
}
