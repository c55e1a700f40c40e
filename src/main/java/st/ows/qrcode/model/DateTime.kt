/*
 * Holds a calendar date and time as zero-padded strings for year, month, day, hour, minute and
 * second, plus an all-day flag. It turns them into epoch milliseconds and a display string. The
 * Int setters fill the string fields. getMilliseconds fills any field still null from the current
 * clock and hands a "y-m-d h:mi:s" text to Utils.getMilliseconds. getDisplayDateTime formats that
 * result with a date-only or a date-and-time pattern, chosen by isAllDay.
 */
package st.ows.qrcode.model

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import st.ows.qrcode.utils.Utils

class DateTime : Serializable {
    /**
     * Both formatters use the device default locale; each instance builds its own pair, and the
     * copy constructor does not copy them.
     */
    private val dateFormatWithHoursMinutes = SimpleDateFormat("d MMM yyyy HH:mm", Locale.getDefault())
    private val dateFormatWithNoneHoursMinutes = SimpleDateFormat("d MMM yyyy", Locale.getDefault())

    var isAllDay: Boolean = false
    var year: String? = null
    var month: String? = null
    var day: String? = null
    var hour: String? = null
    var minute: String? = null
    var second: String? = null

    constructor()

    constructor(dateTime: DateTime) {
        this.year = dateTime.year
        this.month = dateTime.month
        this.day = dateTime.day
        this.hour = dateTime.hour
        this.minute = dateTime.minute
        this.second = dateTime.second
        this.isAllDay = dateTime.isAllDay
    }

    fun getMilliseconds(): Long {
        val current = Calendar.getInstance()

        // Only null fields fall back to now; the month fallback adds 1 because Calendar.MONTH
        // counts from 0.
        val y = this.year ?: current.get(Calendar.YEAR)
        val m = this.month ?: (current.get(Calendar.MONTH) + 1)
        val d = this.day ?: current.get(Calendar.DAY_OF_MONTH)
        val h = this.hour ?: current.get(Calendar.HOUR_OF_DAY)
        val mi = this.minute ?: current.get(Calendar.MINUTE)
        val s = this.second ?: current.get(Calendar.SECOND)

        if (isAllDay)
            return "$y-$m-$d 00:00:00".let { Utils.getMilliseconds(it) }
        return "$y-$m-$d $h:$mi:$s".let { Utils.getMilliseconds(it) }
    }

    fun getDisplayDateTime(): String {
        if (isAllDay) return Utils.getDisplayEvent(this.getMilliseconds(), dateFormatWithNoneHoursMinutes)
        return Utils.getDisplayEvent(this.getMilliseconds(), dateFormatWithHoursMinutes)
    }

    fun setYear(year: Int) {
        this.year = year.toString()
    }

    fun setMonth(month: Int) {
        // Takes a 0-based month as Calendar gives it: setMonth(0) stores "01" and setMonth(11)
        // stores "12".
        this.month = String.format("%02d", month + 1)
    }

    fun setDay(day: Int) {
        this.day = String.format("%02d", day)
    }

    fun setHour(hour: Int) {
        this.hour = String.format("%02d", hour)
    }

    fun setMinute(minute: Int) {
        this.minute = String.format("%02d", minute)
    }

    fun setSecond(second: Int) {
        this.second = String.format("%02d", second)
    }
}
