package sdk

fun sdkVersion(): String = "1.0.0"

/** The SDK's own details, as the UI module's environment reports them. */
class SdkInfo(private val version: String) {
    fun version() = version

    companion object {
        fun details() = SdkInfo(sdkVersion())
    }
}
