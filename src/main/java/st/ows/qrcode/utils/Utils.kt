package st.ows.qrcode.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import st.ows.qrcode.QRCodeApp
import java.io.File
import java.io.FileOutputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

object Utils {
    /**
     * "hh" with "a" is a 12-hour clock. The format below uses 24-hour "HH".
     */
    const val FORMAT_DISPLAY = "dd/MM/yyyy hh:mm:ss a"
    const val FORMAT_MONTHS_DAYS_YEARS_HOURS_MINUTES = "MM/dd/yyyy HH:mm"

    fun calculateNoOfColumns(
        context: Context,
        columnWidthDp: Float
    ): Int {
        val displayMetrics = context.resources.displayMetrics
        // Dividing pixels by density gives dp. For example, 1080px at density 2.625 is about
        // 411dp.
        val screenWidthDp = displayMetrics.widthPixels / displayMetrics.density
        // Adding 0.5 rounds to the nearest whole column. For example, 360dp / 100dp = 3.6 gives 4
        // columns. This can return 0 when a column is more than twice the screen width.
        return (screenWidthDp / columnWidthDp + 0.5).toInt()
    }

    /**
     * @return Random UUID string, or the current time in milliseconds if that fails
     */
    fun getUUId(): String {
        val stringId: String
        try {
            stringId = UUID.randomUUID().toString()
        } catch (e: Exception) {
            // Two calls in the same millisecond get the same value.
            return "" + System.currentTimeMillis()
        }
        return stringId
    }

    /**
     * Save bitmap into cache and get uri from file
     */
    fun getImageUri(inImage: Bitmap?): Uri? {
        val cachePath = File(QRCodeApp.instance.cacheDir, "images")
        return try {
            cachePath.mkdirs() // don't forget to make the directory
            val file = File(cachePath, "scanner.png")
            FileOutputStream(file).use { stream -> // overwrites this image every time
                inImage?.compress(Bitmap.CompressFormat.PNG, 80, stream)
                stream.flush()
            }
            // The bitmap is recycled here, so callers must not draw or reuse it after this call.
            inImage?.recycle()
            // A failure here or while writing yields null instead of an exception.
            FileProvider.getUriForFile(QRCodeApp.instance, "st.ows.qrcode.provider", file)
        } catch (e: Exception) {
            null
        }
    }


    fun isDebug(): Boolean {
        return false
    }

    // Logging is disabled
    fun <T> Log(
        clazz: Class<T>,
        content: Any?
    ) {
    }

    // Logging is disabled
    fun Log(
        s: String,
        message: String
    ) {
    }

    // Logging is disabled
    fun <T> Log(
        mClass: Class<T>,
        message: String
    ) {
    }

    /**
     * Convert milliseconds to string date time
     */
    fun millisecondsToDateTimeFormat(millisecond: Long, format: String): String {
        val date = Date(millisecond)
        val formatter = SimpleDateFormat(format, Locale.getDefault())
        return formatter.format(date)
    }

    fun getCurrentDatetimeEvent(): String {
        val date = Date()
        val formatter = SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.getDefault())
        return formatter.format(date)
    }

    /**
     * @param milliseconds: Value of milliseconds you want to format
     * Format milliseconds to "yyyyMMdd'T'HHmmss"
     */
    fun getCurrentDatetimeEvent(milliseconds: Long): String {
        val date = Date(milliseconds)
        val formatter = SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.getDefault())
        return formatter.format(date)
    }

    /**
     * Format milliseconds with the given date format
     */
    fun getDisplayEvent(milliseconds: Long, dateFormat: SimpleDateFormat): String {
        val date = Date(milliseconds)
        return dateFormat.format(date)
    }

    /**
     * Convert date time to milliseconds
     */
    fun getMilliseconds(value: String?): Long {
        // Null or unparsable input returns the current time, so callers cannot tell it apart from
        // a valid value.
        return if (value == null) System.currentTimeMillis() else try {
            // format string
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // parse string value
            val date = sdf.parse(value)
            // resolve the date to milliseconds
            date?.time ?: System.currentTimeMillis()
        } catch (e: ParseException) {
            e.printStackTrace()
            // fall back in the worst case scenario
            System.currentTimeMillis()
        }
    }
}
