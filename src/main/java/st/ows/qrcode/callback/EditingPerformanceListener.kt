/*
 * Callbacks delivering events, list-reload requests and editing play state to a host.
 */
package st.ows.qrcode.callback

import st.ows.qrcode.model.EnumEvent

interface EditingPerformanceListener {
    fun onAction(enumEvent: EnumEvent)
    fun onReloadList()
    fun onEditingAction(isPlaying: Boolean)
}
