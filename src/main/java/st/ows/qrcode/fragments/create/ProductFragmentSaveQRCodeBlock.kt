/*
 * Suspend coroutine block that passes the General captured at construction, with true, to the
 * Product fragment's onGenerateQRCode.
 */
package st.ows.qrcode.fragments.create

import kotlinx.coroutines.CoroutineScope
import st.ows.qrcode.model.General

internal class ProductFragmentSaveQRCodeBlock(
    private val fragment: ProductFragment,
    private val general: General
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope){
        fragment.onGenerateQRCode(general, true)
    }
}
