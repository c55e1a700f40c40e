/*
 * Suspend block that, when invoked, has the calendar fragment generate a QR code from a new
 * General built from the stored one.
 */
package st.ows.qrcode.fragments.create

import kotlinx.coroutines.CoroutineScope

import st.ows.qrcode.model.General

internal class CalendarFragmentSaveQRCodeBlock(
    private val fragment: CalendarFragment,
    private val general: General
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.onGenerateQRCode(General(general), true)
    }
}
