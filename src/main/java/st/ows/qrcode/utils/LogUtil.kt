/*
 * Offers tag-and-message log calls whose bodies are empty, so calls compile and run but produce no
 * output.
 */
package st.ows.qrcode.utils

// No-op logger: every call is ignored.
object LogUtil {
    @Suppress("UNUSED_PARAMETER")
    fun d(tag: String?, msg: String?) {
    }

    @Suppress("UNUSED_PARAMETER")
    fun e(tag: String?, msg: String?) {
    }

    @Suppress("UNUSED_PARAMETER")
    fun i(tag: String?, msg: String?) {
    }

    @Suppress("UNUSED_PARAMETER")
    fun w(tag: String?, msg: String?) {
    }
}
