/*
 * Forwards each event collected from a flow, in order, to the wrapped fragment's onEvent handler.
 */
package st.ows.qrcode.fragments.base

import kotlinx.coroutines.flow.FlowCollector

import st.ows.qrcode.model.EnumEvent

internal class BaseFragmentEventCollector(private val fragment: BaseFragment) :FlowCollector<EnumEvent> {

    override suspend fun emit(value: EnumEvent) {
        fragment.onEvent(value)
    }

}
