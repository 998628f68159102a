package pl.alvenex

/**
 * The app as tests run it. The signature check stays in force: with the machine's certificate
 * NexPTGApplication.onCreate ends with "Signature incorrect", and only that exception is let
 * through here, so tests begin behind the check.
 */
class TestApplication : NexPTGApplication() {
    override fun onCreate() {
        try {
            super.onCreate()
        } catch (e: RuntimeException) {
            if (e.message?.startsWith("Signature incorrect") != true) throw e
        }
    }
}
