/*
 * Base fragment that stores its host as both a Context and a BaseActivity when attached, and
 * leaves view building to subclasses through afterViewCreated, whose view onCreateView returns
 * unchanged.
 */
package st.ows.qrcode.fragments.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import st.ows.qrcode.activities.base.BaseActivity

/**
 * Abstract base fragment class implementing basic fragment lifecycle methods.
 */
abstract class AAFragment : Fragment() {

    protected lateinit var internalContext: Context
    protected lateinit var activity: BaseActivity
    protected lateinit var userToken: String

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.internalContext = activity
        this.activity = activity as BaseActivity
    }

    override fun onAttach(context: Context) {
        // Runs before super.onAttach and before the fields below are set, so the hook must not
        // read internalContext or activity.
        afterInject()
        super.onAttach(context)
        this.internalContext = context
        // Any host that is not a BaseActivity makes this cast throw.
        this.activity = getActivity() as BaseActivity
    }

    protected abstract fun afterInject()

    protected abstract fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return afterViewCreated(inflater, container)
    }
}
