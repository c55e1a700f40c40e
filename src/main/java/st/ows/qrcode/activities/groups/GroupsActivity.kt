/*
 * Opens one of the app's non-creation screens. The static starter packs the feature and animation
 * names into the Intent. onCreate clears restored fragments, then adds the settings, scanner or
 * gallery fragment, or shows a bottom sheet for barcode search. The fragments get fresh General,
 * History and Create objects and this activity as listener, whose callbacks do nothing. A
 * REFRESH_GROUP_VIEW event rebuilds the activity with recreate, which runs onCreate again with the
 * same Intent. The back arrow and a missing feature extra both close the screen.
 */
package st.ows.qrcode.activities.groups

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import st.ows.qrcode.R
import st.ows.qrcode.activities.base.BaseActivity
import st.ows.qrcode.activities.popup.BottomSheetFragment
import st.ows.qrcode.callback.EditingPerformanceListener
import st.ows.qrcode.databinding.ActivityGroupsBinding
import st.ows.qrcode.fragments.gallery.GalleryFragment
import st.ows.qrcode.fragments.scan.ScanFragment
import st.ows.qrcode.fragments.settings.SettingsFragment
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.EnumAnimation
import st.ows.qrcode.model.EnumEvent
import st.ows.qrcode.model.EnumFeature
import st.ows.qrcode.model.General
import st.ows.qrcode.model.History

class GroupsActivity : BaseActivity(), EditingPerformanceListener {

    private lateinit var binding: ActivityGroupsBinding

    companion object {
        /**
         * This uses the same extras and animation rule as the creation screen's starter: only
         * LEFT_TO_RIGHT adds the slide bundle.
         */
        @JvmStatic
        fun startActivity(
            context: Activity,
            feature: EnumFeature,
            animation: EnumAnimation = EnumAnimation.NONE
        ) {
            val intent = Intent(context, GroupsActivity::class.java)
            intent.putExtra("feature", feature.name)
            intent.putExtra("animation", animation.name)
            when (animation) {
                EnumAnimation.LEFT_TO_RIGHT -> {
                    context.startActivity(
                        intent,
                        ActivityOptions.makeCustomAnimation(
                            context,
                            R.anim.slide_enter,
                            R.anim.slide_exit
                        ).toBundle()
                    )
                }
                else -> context.startActivity(intent)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored fragments lack the data and listener kept in their fields: they go, and the screen's fragment is added anew
        supportFragmentManager.fragments.forEach { supportFragmentManager.beginTransaction().remove(it).commitNow() }
        binding = ActivityGroupsBinding.inflate(layoutInflater)
        window.requestFeature(Window.FEATURE_ACTION_BAR)
        supportActionBar?.hide()
        setContentView(binding.root)
        registerGlobalFlow()
        // Verificar si el Intent tiene el extra
        if (intent.hasExtra("animation")) {
            val data = intent.getStringExtra("animation") ?: EnumAnimation.NONE.name
            setAnimation(EnumAnimation.valueOf(data))
        }

        if (intent.hasExtra("feature")) {
            // A null extra returns from onCreate at once, so neither a fragment nor the back-arrow
            // listener below is set up.
            val data = intent.getStringExtra("feature") ?: return
            data.run {
                when (EnumFeature.valueOf(this)) {

                    EnumFeature.SETTINGS -> {
                        // Arguments are positional, in the order General, History, Create,
                        // listener. No implement type or feature is passed, unlike the creation
                        // fragments.
                        val myFragment = SettingsFragment.instance(
                            General(),
                            History(),
                            Create(),
                            this@GroupsActivity
                        )
                        supportFragmentManager.beginTransaction()
                            .add(R.id.frame_layout, myFragment, "MyFragment")
                            .commit()
                    }

                    EnumFeature.SCANNER -> {
                        val myFragment = ScanFragment.instance(
                            General(),
                            History(),
                            Create(),
                            this@GroupsActivity
                        )
                        supportFragmentManager.beginTransaction()
                            .add(R.id.frame_layout, myFragment, "MyFragment")
                            .commit()
                    }

                    EnumFeature.GALLERY -> {
                        // INVISIBLE hides the title but keeps its space in the header layout.
                        binding.includeLayout.tvTitle.visibility = View.INVISIBLE
                        val myFragment = GalleryFragment.instance(
                            General(),
                            History(),
                            Create(),
                            this@GroupsActivity
                        )
                        supportFragmentManager.beginTransaction()
                            .add(R.id.frame_layout, myFragment, "MyFragment")
                            .commit()
                    }

                    EnumFeature.BARCODE -> {
                        // The bottom sheet is shown as a dialog under the MyFragment tag. Its
                        // result listener ignores the returned string.
                        BottomSheetFragment.instance(object : BottomSheetFragment.ResultListener {
                            override fun onResult(data: String) {
                                
                            }

                        }, EnumEvent.OPEN_SEARCH_BARCODE).show(supportFragmentManager, "MyFragment")
                    }

                    else -> {}
                }
            }
        } else {
            finishScreen()
        }
        // finishScreen here is the same close path used when the feature extra is missing.
        binding.includeLayout.ivActionBack.setOnClickListener {
            finishScreen()
        }
    }

    override fun onEvent(event: EnumEvent) {
        super.onEvent(event)
        // recreate destroys and rebuilds this activity. onCreate then removes the restored
        // fragments and adds the feature's fragment again from the unchanged Intent.
        if(event == EnumEvent.REFRESH_GROUP_VIEW) recreate()
    }

    /**
     * The listener callbacks are accepted but do nothing here, so DISMISS_VIEW does not close this
     * screen the way it closes the creation screen.
     */
    override fun onAction(enumEvent: EnumEvent) {

    }

    override fun onEditingAction(isPlaying: Boolean) {

    }

    override fun onReloadList() {

    }
}
