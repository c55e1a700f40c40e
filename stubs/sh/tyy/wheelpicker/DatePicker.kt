// Stand-in for wheelpicker's DatePicker sheet (sh.tyy.wheelpicker is not served): shows a DatePickerView with an
// OK button at the bottom of the window; a tap outside the sheet hides it.
package sh.tyy.wheelpicker

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * Each show call builds a new sheet and keeps only the latest in sheet and pickerView, so hide
 * removes just that one; pickerView stays set after hide, and the OK listener does not hide the
 * sheet.
 */
class DatePicker(private val context: Context) {

    var pickerView: DatePickerView? = null
        private set

    private var sheet: FrameLayout? = null
    private var onClickOk: (() -> Unit)? = null

    fun show(window: Window) {
        val view = DatePickerView(context)
        val ok = Button(context).apply {
            text = context.getString(android.R.string.ok)
            setOnClickListener { onClickOk?.invoke() }
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            isClickable = true
            addView(view)
            addView(ok)
        }
        val dim = FrameLayout(context).apply {
            setBackgroundColor(0x66000000)
            setOnClickListener { hide() }
            addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        }
        (window.decorView as ViewGroup).addView(dim, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        pickerView = view
        sheet = dim
    }

    fun setOnClickOkButtonListener(listener: () -> Unit) {
        onClickOk = listener
    }

    fun hide() {
        sheet?.let { (it.parent as? ViewGroup)?.removeView(it) }
        sheet = null
    }
}
