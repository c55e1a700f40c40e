/*
 * Builds the settings screen: the outer fragment inflates its binding, nests a preference fragment
 * built from an XML resource into a frame, and appends the build version to a label. The nested
 * fragment finds its preferences by string-resource keys and gives each one shared change and
 * click listeners. A click on the language or rate item opens a bottom sheet. A language result
 * refreshes the summary and sends refresh events, while a rate result starts the Play in-app
 * review flow. The companion builder and the chained setters fill the base class fields and return
 * this, so the calls can be chained.
 */
package st.ows.qrcode.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.play.core.review.ReviewManagerFactory
import st.ows.qrcode.BuildConfig
import st.ows.qrcode.R
import st.ows.qrcode.activities.popup.BottomSheetFragment
import st.ows.qrcode.callback.EditingPerformanceListener
import st.ows.qrcode.databinding.FragmentSettingsBinding
import st.ows.qrcode.extensions.instantiate
import st.ows.qrcode.extensions.toLogConsole
import st.ows.qrcode.fragments.base.BaseFragment
import st.ows.qrcode.fragments.base.BaseViewGroupDetails
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.EnumEvent
import st.ows.qrcode.model.EnumFeature
import st.ows.qrcode.model.EnumImplement
import st.ows.qrcode.model.General
import st.ows.qrcode.model.History
import st.ows.qrcode.utils.Navigator
import st.ows.qrcode.utils.Pref
import st.ows.qrcode.views.MyPreference

class SettingsFragment : BaseViewGroupDetails() {

    private lateinit var binding: FragmentSettingsBinding

    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View =
        FragmentSettingsBinding.inflate(inflater, container, false).run {
            // The binding is stored before initView runs, because initView reads
            // binding.tvVersion; also still returns root as the view.
            binding = this
            root.also {
                initView()
                registerGlobalFlow()
            }
        }

    private fun initView() {
        val fragmentManager = childFragmentManager
        // The preference fragment is placed by class name through childFragmentManager, so it
        // lives inside this fragment's lifecycle; the transaction is committed only if a fragment
        // comes back.
        val fragment = fragmentManager.instantiate(SettingsFragmentPreference::class.java.name)
        val fragmentTransaction = childFragmentManager.beginTransaction()
        if (fragment != null) {
            fragmentTransaction.replace(R.id.content_frame, fragment)
            fragmentTransaction.commit()
        }
        // Keeps the label's layout text and appends the version, e.g. "Version" becomes "Version
        // 1.2".
        binding.tvVersion.text = "${binding.tvVersion.text} ${BuildConfig.VERSION_NAME}"
    }

    class SettingsFragmentPreference : PreferenceFragmentCompat() {
        override fun onResume() {
            super.onResume()
        }

        /**
         * Every change is accepted by returning true, so the preference keeps the new value
         * whatever key matched.
         */
        private fun createChangeListener(): Preference.OnPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference, newValue: Any? ->
                if (preference is MyPreference) {
                    when (preference.key) {
                        getString(R.string.key_language) -> {}
                        getString(R.string.key_share_with_friends) -> {}
                    }
                }
                true
            }

        /**
         * Compares the preference key with resource strings, so the XML keys and these strings
         * must agree; only MyPreference items are handled.
         */
        private fun createActionPreferenceClickListener(): Preference.OnPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference: Preference ->
                if (preference is MyPreference) {
                    when (preference.key) {
                        getString(R.string.key_language) -> {
                            BottomSheetFragment.instance(object : BottomSheetFragment.ResultListener {
                                override fun onResult(data: String) {
                                    // Runs after the sheet returns. It reloads the summary from
                                    // Pref.localizeName, then asks the main and group views to
                                    // refresh through Navigator.
                                    myPreferenceLanguages?.summary = Pref.localizeName
                                    Navigator.onSendEvent(EnumEvent.REFRESH_MAIN_VIEW)
                                    Navigator.onSendEvent(EnumEvent.REFRESH_GROUP_VIEW)
                                }
                            }, EnumEvent.OPEN_LOCALIZE).show(requireActivity().supportFragmentManager, tag)
                        }

                        getString(R.string.key_rate_us) -> {
                            activity?.apply {
                                (BottomSheetFragment.instance(object : BottomSheetFragment.ResultListener {
                                    override fun onResult(data: String) {
                                        "Call rate us...".toLogConsole()
                                        rateApp()
                                    }
                                }, EnumEvent.RATE_US)).apply {
                                    // Shown on the host activity's fragment manager with a fixed
                                    // tag, while the language sheet uses this fragment's tag.
                                    show(supportFragmentManager, "MyFragment")
                                }
                            } ?: return@OnPreferenceClickListener true
                        }
                    }
                }
                // Returning true marks the click as consumed, so the default preference handling
                // does not run.
                true
            }

        /**
         * Does nothing when detached. Otherwise it asks Play for a ReviewInfo and launches the
         * review flow only if that request succeeded and returned a non-null result.
         */
        fun rateApp() {
            activity?.let {
                val manager = ReviewManagerFactory.create(it)
                val request = manager.requestReviewFlow()
                request.addOnCompleteListener { task ->
                    (task != null && task.isSuccessful).let { isSuccessful ->
                        if (isSuccessful) {
                            val reviewInfo = task.result
                            reviewInfo?.apply {
                                manager.launchReviewFlow(it, reviewInfo)?.addOnCompleteListener {}
                            }
                        }
                    }
                }
            }
        }

        /**
         * Left public so the language sheet's result callback can update its summary.
         */
        var myPreferenceLanguages: MyPreference? = null
        private var myPreferenceShareWithFriends: MyPreference? = null
        private var myPreferenceRateUS: MyPreference? = null
        private var myPreferencePolicyPrivacy: MyPreference? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            // PreferenceFragmentCompat builds the preference screen (onCreatePreferences) inside
            // super.onCreate, so each findPreference below runs only after this call; moved
            // earlier, every lookup would return null.
            super.onCreate(savedInstanceState)
            myPreferenceLanguages = findPreference<MyPreference>(getString(R.string.key_language))?.apply {
                summary = String.format("%s", BuildConfig.VERSION_NAME)
            }
            myPreferenceLanguages?.apply {
                onPreferenceChangeListener = createChangeListener()
                onPreferenceClickListener = createActionPreferenceClickListener()
            }

            // Each lookup is null-safe, so a key missing from pref_general leaves that field null
            // and its listeners unset.
            myPreferenceShareWithFriends = findPreference<MyPreference>(getString(R.string.key_share_with_friends))?.apply {
                onPreferenceChangeListener = createChangeListener()
            }
            myPreferenceShareWithFriends?.apply {
                onPreferenceClickListener = createActionPreferenceClickListener()
            }

            myPreferenceRateUS = findPreference<MyPreference>(getString(R.string.key_rate_us))?.apply {
                onPreferenceChangeListener = createChangeListener()
            }
            myPreferenceRateUS?.apply {
                onPreferenceClickListener = createActionPreferenceClickListener()
            }

            myPreferencePolicyPrivacy = findPreference<MyPreference>(getString(R.string.key_privacy_policy))?.apply {
                onPreferenceChangeListener = createChangeListener()
            }
            myPreferencePolicyPrivacy?.apply {
                onPreferenceClickListener = createActionPreferenceClickListener()
            }

            // Assigned last, so the language summary shows the stored locale name.
            myPreferenceLanguages?.summary = Pref.localizeName
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Loads the preference hierarchy whose keys onCreate looks up.
            addPreferencesFromResource(R.xml.pref_general)
        }
    }

    companion object {
        @JvmStatic
        fun instance(general: General, history: History, create: Create, listener: EditingPerformanceListener): SettingsFragment {
            return SettingsFragment()
                .setGeneral(general)
                .setHistory(history)
                .setCreate(create)
                .setPerformanceListener(listener)
        }
    }

    /**
     * Each set override hands off to the typed setter, so the base-typed path and the chained path
     * share one assignment.
     */
    override fun set(feature: EnumFeature): BaseFragment {
        return setFeature(feature)
    }

    fun setFeature(feature: EnumFeature): SettingsFragment {
        this.feature = feature
        return this
    }

    override fun set(history: History): BaseFragment {
        return setHistory(history)
    }

    override fun set(generate: Create): BaseFragment {
        return setCreate(generate)
    }

    override fun set(performanceListener: EditingPerformanceListener): BaseFragment {
        return setPerformanceListener(performanceListener)
    }

    fun setHistory(history: History): SettingsFragment {
        this.history = history
        return this
    }

    fun setCreate(generate: Create): SettingsFragment {
        create = generate
        return this
    }

    fun setPerformanceListener(listener: EditingPerformanceListener): SettingsFragment {
        editingPerformanceListener = listener
        return this
    }

    override fun set(type: EnumImplement): BaseFragment {
        return setType(type)
    }

    fun setType(type: EnumImplement): SettingsFragment {
        this.type = type
        return this
    }

    override fun set(general: General): BaseFragment {
        return setGeneral(general)
    }

    fun setGeneral(general: General): SettingsFragment {
        this.general = general
        return this
    }

    override fun afterInject() {
    }
}
