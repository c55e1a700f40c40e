/*
 * Abstract detail fragment that keeps type, feature, create, history and general data plus an
 * optional editing listener, each given through an overloaded set method that returns the
 * fragment; the afterInject hook is left empty.
 */
package st.ows.qrcode.fragments.base

import st.ows.qrcode.callback.EditingPerformanceListener
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.EnumFeature
import st.ows.qrcode.model.EnumImplement
import st.ows.qrcode.model.General
import st.ows.qrcode.model.History

abstract class BaseViewGroupDetails : BaseFragment() {

    /**
     * These lateinit fields throw if read before the matching set call has assigned them.
     */
    protected lateinit var type: EnumImplement
    protected lateinit var feature: EnumFeature
    protected lateinit var create: Create
    protected lateinit var history: History
    protected var editingPerformanceListener: EditingPerformanceListener? = null

    lateinit var general: General

    protected abstract fun set(type: EnumImplement):BaseFragment
    protected abstract fun set(feature: EnumFeature):BaseFragment
    protected abstract fun set(create: Create):BaseFragment
    protected abstract fun set(performanceListener: EditingPerformanceListener):BaseFragment
    protected abstract fun set(history: History):BaseFragment
    protected abstract fun set(general: General):BaseFragment

    override fun afterInject() {

    }

}
