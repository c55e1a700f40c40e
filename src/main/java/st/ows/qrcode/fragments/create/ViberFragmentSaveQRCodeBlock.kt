/*
 * Suspending block that, when invoked, has the ViberFragment generate its QR code from the stored
 * General as is, passing true, ignoring the scope.
 */
package st.ows.qrcode.fragments.create

import kotlinx.coroutines.CoroutineScope
import st.ows.qrcode.model.General

internal class ViberFragmentSaveQRCodeBlock(
    private val fragment: ViberFragment,
    private val general: General
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope){
        fragment.onGenerateQRCode(general, true)
    }
}
