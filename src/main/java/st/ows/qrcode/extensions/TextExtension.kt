package st.ows.qrcode.extensions

import st.ows.qrcode.QRCodeApp
import st.ows.qrcode.utils.LogUtil

fun String.toLogConsole(tag: String = "QRCode") {
    LogUtil.d(tag, this)
}

fun Int.toText(): String {
    return QRCodeApp.getInstance().getString(this)
}

/**
 * Split a person's name "first [middle ...] last[, suffix]" into
 * first_name, middle_name, last_name and suffix_name ("" when absent).
 */
fun String.stringToMap(): Map<String, String> {
    val names = substringBefore(",").trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
    return mapOf(
        "first_name" to (names.firstOrNull() ?: ""),
        "middle_name" to names.drop(1).dropLast(1).joinToString(" "),
        "last_name" to (if (names.size > 1) names.last() else ""),
        "suffix_name" to (if (contains(",")) substringAfter(",").trim() else "")
    )
}
