/*
 * Starts MainActivity under Robolectric, finds the banner in the view tree, and checks the
 * placeholder ad and the log lines written by BannerAdView and AdTracker. It then clicks the ad
 * and destroys the activity. Logs are read by tag through ShadowLog and compared in the order they
 * were written.
 */
package rocket.service.superv

import android.os.Looper
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import rocket.service.superv.ads.BannerAdView

/**
 * Gives the message of each log entry for the tag, oldest first. BannerAdViewTest imports and
 * reuses it.
 */
fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsBannerThatReportsClickAndGoesOnDestroy() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Runs everything posted to the main looper, so the load and show have finished before the
        // view tree is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // The content frame's first child is the binding's LinearLayout. The banner is that
        // layout's first child, and the ad TextView is the banner's first child.
        val root = controller.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
        val banner = root.getChildAt(0) as BannerAdView
        val ad = banner.getChildAt(0) as TextView
        assertEquals("Ad", ad.text)
        assertEquals(
            listOf("SDK not initialized, wait pos=NODE_PROMO_BANNER", "SDK ready pos=NODE_PROMO_BANNER"),
            logs("BannerAdView").take(2))
        assertEquals(listOf("show NODE_PROMO_BANNER"), logs("AdTracker"))

        ad.performClick()
        // A click is expected to make the banner log "close" as its latest line and the tracker
        // report a click for the position.
        assertEquals("close", logs("BannerAdView").last())
        assertEquals("click NODE_PROMO_BANNER", logs("AdTracker").last())

        controller.destroy()
        // After destroy, the banner is expected to hold no child views.
        assertEquals(0, banner.childCount)
    }
}
