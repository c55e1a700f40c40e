package st.ows.qrcode.fragments.create

import kotlinx.coroutines.CoroutineScope
import st.ows.qrcode.model.General

// Generates the QR code from a copy of the given data.
internal class EmailFragmentSaveQRCodeBlock(
    private val fragment: EmailFragment,
    private val general: General
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs as a coroutine launch block; true goes on unchanged to onGenerateQRCode.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.onGenerateQRCode(General(general), true)
    }
}
