/*
 * Loads one banner ad from the Sxwl SDK into this FrameLayout for a single AdPosition and retries
 * after load errors. bind() must set the unit id and position before load() is called. load()
 * waits for AdManager to become ready and then moves state through IDLE, LOADING, LOADED and
 * FAILED. Load success and error callbacks are posted to mainHandler, so state, retryCount and the
 * retry timer change on the main thread. destroyBanner() cancels any pending posts and sets state
 * back to IDLE.
 */
package rocket.service.superv.ads

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.sxwl.ads.SxwlBanner
import com.sxwl.ads.bean.SxwlError
import com.sxwl.ads.listener.SxwlSdkBannerListener
import com.sxwl.ads.req.SxwlBannerRequest
import com.zj.adlib.AdTracker
import com.zj.adlib.L
import rocket.service.superv.ads.AdManager.AdPosition
import rocket.service.superv.ads.AdManager.LoadState
import rocket.service.superv.database.AppDatabase

class BannerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var adUnitId: String = ""
    /**
     * Set only by bind(). load() reads position.name when the SDK isn't ready, and the listener
     * reads it for logging and tracking, so bind() must run first.
     */
    private lateinit var position: AdPosition
    private var banner: SxwlBanner? = null
    /**
     * Read once, at construction. It caps the total number of loadBannerAd attempts, not just the
     * retries: with maxRetry 3 the errors raise retryCount to 1 and 2 (each schedules another
     * load), and the third error reaches 3 and sets FAILED. With 0, loadBanner() fails at once.
     */
    private val maxRetry = AppDatabase.config().maxAdLoadRetry
    private var retryCount = 0
    private val retryDelay = 2000L   // 2 秒后重试
    private var state = LoadState.IDLE
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Walks the ContextWrapper chain to the hosting Activity. It returns null if no Activity wraps
     * the view's context, for example an application context.
     */
    private val activity: Activity?
        get() {
            var ctx: Context = context
            while (ctx is ContextWrapper) {
                if (ctx is Activity) return ctx
                ctx = ctx.baseContext
            }
            return null
        }

    fun bind(adUnitId: String, position: AdPosition) {
        this.adUnitId = adUnitId
        this.position = position
    }


    fun load() {
        if (!AdManager.isReady()) {
            L.w("BannerAdView", "SDK not initialized, wait pos=${position.name}")
            AdManager.whenReady(position.name) {
                L.w("BannerAdView", "SDK ready pos=${position.name}")
                // Only reloads if nothing else has started a load in the meantime.
                if (state == LoadState.IDLE) {
                    load()
                }
            }
            return
        }
        // FAILED is not skipped here, which is what lets retryIfFailed() start over.
        if (state == LoadState.LOADING || state == LoadState.LOADED) {
            L.w("BannerAdView", "already loading or loaded, skip")
            return
        }
        if (adUnitId.isEmpty()) {
            L.e("BannerAdView", "banner uuid 为空")
            state = LoadState.FAILED
            return
        }

        // Resetting retryCount gives each fresh load() the full maxRetry budget.
        state = LoadState.LOADING
        retryCount = 0
        loadBanner()
    }

    fun retryIfFailed() {
        if (state == LoadState.FAILED) {
            L.w("BannerAdView", "retry load")
            load()
        }
    }

    private fun loadBanner() {
        if (retryCount >= maxRetry) {
            state = LoadState.FAILED
            L.w("BannerAdView", "max retry exceeded")
            return
        }

        try {
            val act = activity
            if (act == null) {
                state = LoadState.FAILED
                L.e("BannerAdView", "no activity context")
                return
            }

            // Created once, then reused by every retry. The listener captures this view, so its
            // callbacks update this view's fields.
            if (banner == null) {
                banner = SxwlBanner(act, object : SxwlSdkBannerListener {
                    override fun onLoadSuccess(provider: String?) {
                        mainHandler.post { onLoaded() }
                    }

                    override fun onLoadError(error: SxwlError?, message: String?) {
                        fun onLoadFailure() {
                            L.e("BannerAdView", "pos=$position load failed, retry=$retryCount/$maxRetry")
                            // Counts the attempt that just failed before comparing it with
                            // maxRetry.
                            retryCount++
                            if (retryCount < maxRetry) {
                                L.w("BannerAdView", "schedule retry pos=$position cnt=$retryCount")
                                // Each retry waits retryDelay (2000 ms) and reuses the same
                                // banner instance and listener.
                                mainHandler.postDelayed({ retryLoadBanner() }, retryDelay)
                            } else {
                                // After the last attempt the view stays FAILED until
                                // retryIfFailed() or a new load() starts again.
                                state = LoadState.FAILED
                            }
                        }

                        mainHandler.post { onLoadFailure() }
                    }

                    private fun retryLoadBanner() {
                        loadBanner()
                    }

                    private fun onLoaded() {
                        // retryCount is reset after the ad is shown into this view, so its log
                        // line reports how many attempts the ad took.
                        state = LoadState.LOADED
                        L.w("BannerAdView", "banner loaded pos=$position retry=$retryCount/$maxRetry")
                        retryCount = 0
                        banner?.showBannerAd(this@BannerAdView)
                    }

                    override fun onClicked() {
                        // AdManager is told about the click before the click is tracked.
                        releasePosition()
                        AdTracker.trackClick(position)
                    }


                    override fun onShown() {
                        L.w("BannerAdView", "允许展示广告，将进行曝光 pos=$position")
                        AdTracker.trackShow(position)
                    }


                    override fun onClosed() {
                        L.w("BannerAdView", "关闭广告，这种情况很少，一般横幅广告都不会关闭 pos=$position")
                    }

                    override fun onAutoRefreshFail(error: SxwlError?, message: String?) {
                        L.w("BannerAdView", "自动刷新失败 pos=$position")
                    }

                    override fun onAutoRefreshed() {
                        L.w("BannerAdView", "自动刷新成功 pos=$position")
                    }
                })
            }
            val request = SxwlBannerRequest(adUnitId, "", null)

            banner?.loadBannerAd(request)
        } catch (e: Exception) {
            state = LoadState.FAILED
            L.e("BannerAdView", "load exception: ${e.stackTraceToString()}")
        }
    }

    private fun releasePosition() {
        AdManager.onAdClicked(position)
        L.w("BannerAdView", "close")
    }

    /**
     * Drops pending callbacks and retries; resetting to IDLE lets a later load() start over.
     */
    fun destroyBanner() {
        // A null token removes every pending runnable on this handler, including scheduled
        // retryLoadBanner calls and queued success or failure posts.
        mainHandler.removeCallbacksAndMessages(null)
        banner?.destroy()
        banner = null
        state = LoadState.IDLE
    }

    fun onSetup() {}
}
