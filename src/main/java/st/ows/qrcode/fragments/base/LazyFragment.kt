/*
 * Runs onLazyLoad at most once, and only after the fragment is both prepared by initViews and
 * visible; with lazyLoad false, initViews loads at once.
 */
package st.ows.qrcode.fragments.base

abstract class LazyFragment : AAFragment() {

    protected var isLoaded: Boolean = false
    protected var lazyLoad: Boolean = false

    private var isVisible: Boolean = false
    private var isPrepared: Boolean = false

    protected open fun onLazyLoad() {}

    protected fun initViews() {

        if (lazyLoad) {
            // Either order works: whichever of initViews or setUserVisibleHint(true) comes second
            // triggers the load.
            isPrepared = true
            lazyLoad()
        } else {
            onLazyLoad()
            isLoaded = true
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        isVisible = isVisibleToUser
        lazyLoad()
    }

    private fun lazyLoad() {
        if (isLoaded || !isVisible || !isPrepared) return
        onLazyLoad()
        isLoaded = true
    }
}
