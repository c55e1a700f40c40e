/*
 * Extension that removes every item decoration from a RecyclerView.
 */
package st.ows.qrcode.adapters

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.clearDecorations() {
    if (itemDecorationCount > 0) {
        // Removing from the last index down keeps lower indices valid.
        for (i in itemDecorationCount - 1 downTo 0) {
            removeItemDecorationAt(i)
        }
    }
}
