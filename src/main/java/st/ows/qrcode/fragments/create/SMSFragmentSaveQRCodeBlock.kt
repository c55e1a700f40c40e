/*
 * Suspend block that, when invoked with a coroutine scope, calls the SMSFragment's
 * onGenerateQRCode with General data captured at construction.
 */
package st.ows.qrcode.fragments.create

import kotlinx.coroutines.CoroutineScope
import st.ows.qrcode.model.General

internal class SMSFragmentSaveQRCodeBlock(
    private val fragment: SMSFragment,
    private val general: General
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each invocation repeats the same call, passing true as the second argument.
     */
    override suspend fun invoke(scope: CoroutineScope){
        // Generates from a copy of the captured data
        fragment.onGenerateQRCode(General(general), true)
    }
}
