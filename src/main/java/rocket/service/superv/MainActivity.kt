/*
 * Shows one promo banner in a LinearLayout that becomes the content view, then binds the banner to
 * its ad unit and position and asks it to load. AdManager.onSdkReady runs only after that, so on
 * first start the load is requested before the SDK is marked ready. AdManager is a singleton, so
 * its ready flag and pending actions are shared by every banner in the process. onResume asks the
 * banner to retry a failed load, and onDestroy releases the banner before the activity goes.
 */
package rocket.service.superv

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import rocket.service.superv.ads.AdManager
import rocket.service.superv.ads.AdManager.AdPosition
import rocket.service.superv.ads.BannerAdView
import rocket.service.superv.databinding.ItemNodePromoBannerBinding

class MainActivity : Activity() {

    private lateinit var bannerAdView: BannerAdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ItemNodePromoBannerBinding()
        binding.rootLayout = LinearLayout(this)
        bannerAdView = BannerAdView(this)
        binding.root.addView(bannerAdView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        setContentView(binding.root)
        // bind comes before load, so load already knows its unit and position. MainActivityTest
        // expects the banner to log that it waits for the SDK and then that the SDK is ready,
        // because load runs here before onSdkReady.
        bannerAdView.bind(AD_UNIT_ID, AdPosition.NODE_PROMO_BANNER)
        bannerAdView.load()
        AdManager.onSdkReady()
    }

    override fun onResume() {
        super.onResume()
        // BannerAdViewTest shows that once the automatic retries are used up, this call starts
        // loading again, so returning to the screen can still fill the banner.
        bannerAdView.retryIfFailed()
    }

    override fun onDestroy() {
        // The banner is released before super.onDestroy. MainActivityTest expects the banner to
        // have no children afterwards.
        bannerAdView.destroyBanner()
        super.onDestroy()
    }

    companion object {
        /**
         * The ad unit must not be empty: BannerAdViewTest shows that an empty id only logs and
         * sends no request.
         */
        const val AD_UNIT_ID = "node_promo_banner"
    }
}
