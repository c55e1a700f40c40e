// Stand-in for wheelpicker's DatePickerView (sh.tyy.wheelpicker is not served): year, month (0-based) and day
// wheels, kept within minDate..maxDate.
package sh.tyy.wheelpicker

import android.content.Context
import android.widget.LinearLayout
import android.widget.NumberPicker
import java.util.Calendar
import java.util.Date

/**
 * Each wheel change and each minDate or maxDate assignment reruns setDate, which cuts the day to
 * the month's length (2023, 1, 31 gives February 28), clamps the date into the bounds and narrows
 * only the year wheel to the bounds' years.
 */
class DatePickerView(context: Context) : LinearLayout(context) {

    enum class Mode { YEAR_MONTH_DAY }

    var mode: Mode = Mode.YEAR_MONTH_DAY

    var minDate: Date? = null
        set(value) {
            field = value
            setDate(year, month, day)
        }

    var maxDate: Date? = null
        set(value) {
            field = value
            setDate(year, month, day)
        }

    private val yearPicker = NumberPicker(context).apply { minValue = 1; maxValue = 9999 }
    private val monthPicker = NumberPicker(context).apply { minValue = 0; maxValue = 11 }
    private val dayPicker = NumberPicker(context).apply { minValue = 1; maxValue = 31 }

    val year: Int get() = yearPicker.value
    val month: Int get() = monthPicker.value
    val day: Int get() = dayPicker.value

    init {
        orientation = HORIZONTAL
        listOf(yearPicker, monthPicker, dayPicker).forEach { picker ->
            addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            picker.setOnValueChangedListener { _, _, _ -> setDate(year, month, day) }
        }
        val today = Calendar.getInstance()
        setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
    }

    // Shows the given date, moved into minDate..maxDate and to a day the month has
    fun setDate(year: Int, month: Int, day: Int) {
        val calendar = Calendar.getInstance().apply {
            clear()
            set(year, month, 1)
            set(Calendar.DAY_OF_MONTH, day.coerceIn(1, getActualMaximum(Calendar.DAY_OF_MONTH)))
        }
        minDate?.takeIf { calendar.time.before(it) }?.let { calendar.time = it }
        maxDate?.takeIf { calendar.time.after(it) }?.let { calendar.time = it }
        minDate?.let { yearPicker.minValue = Calendar.getInstance().apply { time = it }.get(Calendar.YEAR) }
        maxDate?.let { yearPicker.maxValue = Calendar.getInstance().apply { time = it }.get(Calendar.YEAR) }
        yearPicker.value = calendar.get(Calendar.YEAR)
        monthPicker.value = calendar.get(Calendar.MONTH)
        dayPicker.maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        dayPicker.value = calendar.get(Calendar.DAY_OF_MONTH)
    }
}
