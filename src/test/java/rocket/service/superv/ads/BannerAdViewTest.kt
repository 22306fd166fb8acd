/*
 * Drives BannerAdView against the stub SDK, covering the retry timing, cancelling on destroy, and
 * inputs that stop a load before any request is sent. Before each test the SDK is marked ready and
 * fill is turned on. loadView binds to NODE_PROMO_BANNER, loads, and drains the main looper.
 * requests() counts SxwlBanner log lines, and the stub writes one per loadBannerAd.
 */
package rocket.service.superv.ads

import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.sxwl.ads.SxwlBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import rocket.service.superv.ads.AdManager.AdPosition.NODE_PROMO_BANNER
import rocket.service.superv.database.AppDatabase
import rocket.service.superv.logs
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class BannerAdViewTest {

    /**
     * setup gives an Activity context. The third test shows that an application context makes the
     * load fail.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun sdkReady() {
        // Readiness comes first so loads go out at once instead of waiting. fill is reset because
        // some tests turn it off.
        AdManager.onSdkReady()
        SxwlBanner.fill = true
    }

    private fun loadView(adUnitId: String, context: Context = activity) =
        BannerAdView(context).apply { bind(adUnitId, NODE_PROMO_BANNER); load(); idleMainLooper() }

    private fun requests() = logs("SxwlBanner").size

    @Test
    fun failedLoadRetriesEvery2sUpToMaxThenRetryIfFailedStartsOver() {
        // With a limit of 2 and no fill, the trace is: 1 request at once, still 1 at 1999 ms, 2 at
        // 2000 ms, and still 2 after another 60 s.
        AppDatabase.config().maxAdLoadRetry = 2
        SxwlBanner.fill = false
        val view = loadView("unit")
        assertEquals(1, requests())
        idleMainLooper(1999, MILLISECONDS)
        assertEquals(1, requests())
        idleMainLooper(1, MILLISECONDS)
        assertEquals(2, requests())
        idleMainLooper(60_000, MILLISECONDS)
        assertEquals(2, requests())

        SxwlBanner.fill = true
        // After the limit is used up, this starts over. With fill back on, the placeholder ad
        // appears.
        view.retryIfFailed()
        idleMainLooper()
        assertEquals("Ad", (view.getChildAt(0) as TextView).text)
    }

    @Test
    fun destroyBeforeRetryCancelsIt() {
        SxwlBanner.fill = false
        // The view is destroyed while a retry is waiting. After 60 s only the first request has
        // been sent.
        loadView("unit").destroyBanner()
        idleMainLooper(60_000, MILLISECONDS)
        assertEquals(1, requests())
    }

    @Test
    fun emptyIdAndNoActivityFailWithoutRequestAndLoadedViewSkipsLoad() {
        // An empty id and a non-Activity context each log their own line and send no request, so
        // the count stays 0.
        loadView("")
        assertTrue("banner uuid 为空" in logs("BannerAdView"))
        loadView("unit", activity.applicationContext)
        assertTrue("no activity context" in logs("BannerAdView"))
        assertEquals(0, requests())

        // A second load on a view that has already loaded logs a skip, and the request count stays
        // at 1.
        loadView("unit").load()
        assertEquals("already loading or loaded, skip", logs("BannerAdView").last())
        assertEquals(1, requests())
    }
}
