// Stand-in for the ad SDK's banner callbacks.
package com.sxwl.ads.listener

import com.sxwl.ads.bean.SxwlError

interface SxwlSdkBannerListener {
    fun onLoadSuccess(provider: String?)
    fun onLoadError(error: SxwlError?, message: String?)
    fun onClicked()
    fun onShown()
    fun onClosed()
    fun onAutoRefreshFail(error: SxwlError?, message: String?)
    fun onAutoRefreshed()
}
