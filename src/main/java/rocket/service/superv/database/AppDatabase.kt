package rocket.service.superv.database

/** The app's settings, kept in memory. */
object AppDatabase {

    /**
     * A value of 2 allows two requests in all, the first and one retry.
     */
    class Config(var maxAdLoadRetry: Int = 3)

    private val config = Config()

    fun config() = config
}
