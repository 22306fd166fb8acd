package rocket.service.superv.ads

/** Knows whether the ad SDK is ready and holds, per key, the action waiting for it. */
object AdManager {

    enum class AdPosition { NODE_PROMO_BANNER }

    enum class LoadState { IDLE, LOADING, LOADED, FAILED }

    private var ready = false
    /**
     * Runs in first-insertion order.
     */
    private val pending = LinkedHashMap<String, () -> Unit>()

    fun isReady() = ready

    /** Keeps one pending action per key; a later one replaces it. */
    fun whenReady(key: String, action: () -> Unit) {
        pending[key] = action
    }

    /** Called by the app once the ad SDK is ready: runs each pending action once. */
    fun onSdkReady() {
        ready = true
        // Snapshot and clear first, so an action that calls whenReady adds a new entry instead of
        // changing the map being iterated.
        val actions = pending.values.toList()
        pending.clear()
        actions.forEach { it() }
    }

    fun onAdClicked(position: AdPosition) {
        pending.remove(position.name)
    }
}
