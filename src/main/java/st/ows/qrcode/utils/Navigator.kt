/*
 * Passes EnumEvent values between components through two flows. The first is a SharedFlow with no
 * replay, so an event reaches only collectors that are active when it is emitted. The second is a
 * StateFlow that keeps the latest event and starts at NONE. The object also opens the system
 * app-details settings page and records that action with AnalyticsHelper.
 */
package st.ows.qrcode.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import st.ows.qrcode.extensions.toLogConsole
import st.ows.qrcode.model.EnumEvent

object Navigator {
    private val stateFlow = MutableSharedFlow<EnumEvent>()
    val uiState: SharedFlow<EnumEvent> = stateFlow.asSharedFlow()

    private suspend fun emitEvent(event: EnumEvent) = stateFlow.emit(event)

    fun onNavigationSettingsApp(context: Activity) {
        context.startActivity(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:st.ows.qrcode")
            )
        )
        AnalyticsHelper.getInstance()?.trackingAction("Settings app of os")
    }

    fun onSendEvent(event: EnumEvent) {
        // Each call creates a new scope on the main dispatcher, so the emission is not tied to any
        // caller's lifecycle. With the default zero buffer, emit suspends until every current
        // subscriber has received the event.
        CoroutineScope(Dispatchers.Main).launch {
            "Send data".toLogConsole()
            emitEvent(event)
        }
    }

    private val stateStreamFlow: MutableStateFlow<EnumEvent> = MutableStateFlow(EnumEvent.NONE)
    val uiStateStream: StateFlow<EnumEvent> = stateStreamFlow

    fun onSendEventStreamFlow(event: EnumEvent) {
        // StateFlow ignores a value equal to the current one, so sending the same event twice in a
        // row notifies collectors only once.
        stateStreamFlow.value = event
    }
}
