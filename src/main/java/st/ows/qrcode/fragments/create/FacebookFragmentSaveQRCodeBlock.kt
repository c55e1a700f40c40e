package st.ows.qrcode.fragments.create

import kotlinx.coroutines.CoroutineScope
import st.ows.qrcode.model.General

// Generates the QR code from the given data.
internal class FacebookFragmentSaveQRCodeBlock(
    private val fragment: FacebookFragment,
    private val general: General
) : suspend (CoroutineScope) -> Unit {
    /**
     * Passes the captured General object itself, unlike blocks that build a new one.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.onGenerateQRCode(general, true)
    }
}
