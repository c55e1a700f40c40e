package st.ows.qrcode.fragments.base

import kotlinx.coroutines.CoroutineScope

import st.ows.qrcode.utils.Navigator

/**
 * Used as a launch block, this only stops when the launching scope is cancelled.
 */
internal class BaseFragmentUiStateStreamBlock(private val fragment: BaseFragment) :
    suspend (CoroutineScope) -> Unit {

    // Collects the UI state stream forever; StateFlow collection never completes.
    override suspend fun invoke(scope: CoroutineScope) {
        Navigator.uiStateStream
            .collect(BaseFragmentEventCollector(fragment))
    }
}
