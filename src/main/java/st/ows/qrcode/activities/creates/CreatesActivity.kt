/*
 * Opens a creation screen for a single feature. The static starter writes the feature and
 * animation enum names into the Intent. onCreate reads them back, clears any fragments the system
 * restored, and adds that feature's fragment into the frame layout. Each fragment gets fresh
 * History, General and Create objects, the CREATE implement type, the feature, and this activity
 * as its listener. Of the listener callbacks, only DISMISS_VIEW has an effect: it closes the
 * screen. A missing feature extra also closes the screen at once.
 */
package st.ows.qrcode.activities.creates

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.Window
import st.ows.qrcode.R
import st.ows.qrcode.activities.base.BaseActivity
import st.ows.qrcode.callback.EditingPerformanceListener
import st.ows.qrcode.databinding.ActivityCreatesBinding
import st.ows.qrcode.fragments.create.CalendarFragment
import st.ows.qrcode.fragments.create.ClipboardFragment
import st.ows.qrcode.fragments.create.ContactFragment
import st.ows.qrcode.fragments.create.EmailFragment
import st.ows.qrcode.fragments.create.FacebookFragment
import st.ows.qrcode.fragments.create.InstagramFragment
import st.ows.qrcode.fragments.create.MyCardFragment
import st.ows.qrcode.fragments.create.PaypalFragment
import st.ows.qrcode.fragments.create.SMSFragment
import st.ows.qrcode.fragments.create.SpotifyFragment
import st.ows.qrcode.fragments.create.TelFragment
import st.ows.qrcode.fragments.create.TextFragment
import st.ows.qrcode.fragments.create.ViberFragment
import st.ows.qrcode.fragments.create.WifiFragment
import st.ows.qrcode.fragments.create.XFragment
import st.ows.qrcode.fragments.create.YoutubeFragment
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.EnumAnimation
import st.ows.qrcode.model.EnumEvent
import st.ows.qrcode.model.EnumFeature
import st.ows.qrcode.model.EnumImplement
import st.ows.qrcode.model.General
import st.ows.qrcode.model.History

/**
 * Hosts at most one creation fragment per launch, tagged MyFragment, and acts as that fragment's
 * EditingPerformanceListener.
 */
class CreatesActivity : BaseActivity(), EditingPerformanceListener {

    private lateinit var binding: ActivityCreatesBinding
    /**
     * Passed as the type argument to every fragment added in onCreate; it is fixed for the
     * activity's whole life.
     */
    private val type = EnumImplement.CREATE

    companion object {
        /**
         * Both extras travel as enum names so that onCreate can turn them back into constants with
         * valueOf; a name that matches no constant would throw there. Example: startActivity(this,
         * EnumFeature.WIFI) puts feature=WIFI and animation=NONE, because the default animation
         * applies.
         */
        @JvmStatic
        fun startActivity(
            context: Activity,
            feature: EnumFeature,
            animation: EnumAnimation = EnumAnimation.NONE
        ) {
            val intent = Intent(context, CreatesActivity::class.java)
            intent.putExtra("feature", feature.name)
            intent.putExtra("animation", animation.name)
            // Only LEFT_TO_RIGHT passes an options bundle with the slide enter and exit
            // animations; NONE and every other value start the activity with no options.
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
        binding = ActivityCreatesBinding.inflate(layoutInflater)
        // requestFeature has to run before setContentView, or the window throws. The bar is then
        // hidden straight away, so the screen shows only the binding's layout.
        window.requestFeature(Window.FEATURE_ACTION_BAR)
        supportActionBar?.hide()
        setContentView(binding.root)

        // Verificar si el Intent tiene el extra
        if (intent.hasExtra("animation")) {
            // If the extra is present but getStringExtra yields null, NONE is used instead. An
            // unknown name still makes valueOf throw IllegalArgumentException. setAnimation comes
            // from the base class and receives the parsed constant.
            val data = intent.getStringExtra("animation") ?: EnumAnimation.NONE.name
            setAnimation(EnumAnimation.valueOf(data))
        }

        if (intent.hasExtra("feature")) {
            val data = intent.getStringExtra("feature")
            // If the feature extra exists but getStringExtra yields null, run is skipped. No
            // fragment is added, and unlike the missing-extra case below, the screen is not
            // finished.
            data?.run {
                // valueOf throws IllegalArgumentException for a name that matches no constant. A
                // valid feature with no branch here falls into the empty else, which leaves the
                // frame layout empty.
                when (EnumFeature.valueOf(this)) {
                    EnumFeature.SPOTIFY -> {
                        // Every branch follows this same pattern. The empty model objects make the
                        // fragment start with blank data. valueOf(this) parses the same name
                        // again, so it yields the same constant as the when subject.
                        val myFragment = SpotifyFragment.instance(
                            history = History(),
                            general = General(),
                            create = Create(),
                            type = type,
                            feature = EnumFeature.valueOf(this),
                            listener = this@CreatesActivity
                        )
                        // commit() is asynchronous, so the fragment is attached after onCreate
                        // returns. Reusing the MyFragment tag in every branch works because the
                        // removal loop above leaves no other fragment in the manager.
                        supportFragmentManager.beginTransaction().add(R.id.frame_layout, myFragment, "MyFragment").commit()
                    }

                    EnumFeature.INSTAGRAM -> {
                        val myFragment = InstagramFragment.instance(
                            history = History(),
                            general = General(),
                            create = Create(),
                            type = type,
                            feature = EnumFeature.valueOf(this),
                            listener = this@CreatesActivity
                        )
                        supportFragmentManager.beginTransaction().add(R.id.frame_layout, myFragment, "MyFragment").commit()
                    }

                    EnumFeature.YOUTUBE -> {
                        val myFragment = YoutubeFragment.instance(
                            history = History(),
                            general = General(),
                            create = Create(),
                            type = type,
                            feature = EnumFeature.valueOf(this),
                            listener = this@CreatesActivity
                        )
                        supportFragmentManager.beginTransaction().add(R.id.frame_layout, myFragment, "MyFragment").commit()
                    }

                    EnumFeature.FACEBOOK -> {
                        val myFragment = FacebookFragment.instance(
                            history = History(),
                            general = General(),
                            create = Create(),
                            type = type,
                            feature = EnumFeature.valueOf(this),
                            listener = this@CreatesActivity
                        )
                        supportFragmentManager.beginTransaction().add(R.id.frame_layout, myFragment, "MyFragment").commit()
                    }

                    EnumFeature.PAYPAL -> {
                        val myFragment = PaypalFragment.instance(
                            history = History(),
                            general = General(),
                            create = Create(),
                            type = type,
                            feature = EnumFeature.valueOf(this),
                            listener = this@CreatesActivity
                        )
                        supportFragmentManager.beginTransaction().add(R.id.frame_layout, myFragment, "MyFragment").commit()
                    }

                    EnumFeature.VIBER -> {
                        val myFragment = ViberFragment.instance(
                            history = History(),
                            general = General(),
                            create = Create(),
                            type = type,
                            feature = EnumFeature.valueOf(this),
                            listener = this@CreatesActivity
                        )
                        supportFragmentManager.beginTransaction().add(R.id.frame_layout, myFragment, "MyFragment").commit()
                    }

                    EnumFeature.X -> {
                        val myFragment = XFragment.instance(
                            history = History(),
                            general = General(),
                            create = Create(),
                            type = type,
                            feature = EnumFeature.valueOf(this),
                            listener = this@CreatesActivity
                        )
                        supportFragmentManager.beginTransaction().add(R.id.frame_layout, myFragment, "MyFragment").commit()
                    }

                    EnumFeature.CLIPBOARD -> {
                        val myFragment = ClipboardFragment.instance(
                            history = History(),
                            general = General(),
                            create = Create(),
                            type = type,
                            feature = EnumFeature.valueOf(this),
                            listener = this@CreatesActivity
                        )
                        supportFragmentManager.beginTransaction().add(R.id.frame_layout, myFragment, "MyFragment").commit()
                    }

                    EnumFeature.WIFI -> {
                        // WIFI is built with the same fresh objects and listener as the other
                        // branches; only the fragment class differs.
                        val myFragment = WifiFragment.instance(
                            history = History(),
                            general = General(),
                            create = Create(),
                            type = type,
                            feature = EnumFeature.valueOf(this),
                            listener = this@CreatesActivity
                        )
                        supportFragmentManager.beginTransaction().add(R.id.frame_layout, myFragment, "MyFragment").commit()
                    }

                    EnumFeature.TEXT -> {
                        val myFragment = TextFragment.instance(
                            history = History(),
                            general = General(),
                            create = Create(),
                            type = type,
                            feature = EnumFeature.valueOf(this),
                            listener = this@CreatesActivity
                        )
                        supportFragmentManager.beginTransaction().add(R.id.frame_layout, myFragment, "MyFragment").commit()
                    }

                    EnumFeature.CONTACTS -> {
                        val myFragment = ContactFragment.instance(
                            history = History(),
                            general = General(),
                            create = Create(),
                            type = type,
                            feature = EnumFeature.valueOf(this),
                            listener = this@CreatesActivity
                        )
                        supportFragmentManager.beginTransaction().add(R.id.frame_layout, myFragment, "MyFragment").commit()
                    }

                    EnumFeature.TEL -> {
                        val myFragment = TelFragment.instance(
                            history = History(),
                            general = General(),
                            create = Create(),
                            type = type,
                            feature = EnumFeature.valueOf(this),
                            listener = this@CreatesActivity
                        )
                        supportFragmentManager.beginTransaction().add(R.id.frame_layout, myFragment, "MyFragment").commit()
                    }

                    EnumFeature.EMAIL -> {
                        val myFragment = EmailFragment.instance(
                            history = History(),
                            general = General(),
                            create = Create(),
                            type = type,
                            feature = EnumFeature.valueOf(this),
                            listener = this@CreatesActivity
                        )
                        supportFragmentManager.beginTransaction().add(R.id.frame_layout, myFragment, "MyFragment").commit()
                    }

                    EnumFeature.SMS -> {
                        val myFragment = SMSFragment.instance(
                            history = History(),
                            general = General(),
                            create = Create(),
                            type = type,
                            feature = EnumFeature.valueOf(this),
                            listener = this@CreatesActivity
                        )
                        supportFragmentManager.beginTransaction().add(R.id.frame_layout, myFragment, "MyFragment").commit()
                    }

                    EnumFeature.MY_CARD -> {
                        val myFragment = MyCardFragment.instance(
                            history = History(),
                            general = General(),
                            create = Create(),
                            type = type,
                            feature = EnumFeature.valueOf(this),
                            listener = this@CreatesActivity
                        )
                        supportFragmentManager.beginTransaction().add(R.id.frame_layout, myFragment, "MyFragment").commit()
                    }

                    // CALENDAR is the last handled feature; anything after it in the enum that
                    // reaches this point goes to the empty else.
                    EnumFeature.CALENDAR -> {
                        val myFragment = CalendarFragment.instance(
                            history = History(),
                            general = General(),
                            create = Create(),
                            type = type,
                            feature = EnumFeature.valueOf(this),
                            listener = this@CreatesActivity
                        )
                        // This is the same add-and-commit as the other branches, so a launch for
                        // CALENDAR ends with one fragment in the frame.
                        supportFragmentManager.beginTransaction().add(R.id.frame_layout, myFragment, "MyFragment").commit()
                    }

                    else -> {}
                }
            }
        } else {
            // finishScreen comes from the base class. It is reached only when the feature extra is
            // absent, whatever the animation extra held.
            finishScreen()
        }
    }

    /**
     * DISMISS_VIEW is the only event this listener reacts to; every other event is ignored.
     */
    override fun onAction(enumEvent: EnumEvent) {
        when (enumEvent) {
            EnumEvent.DISMISS_VIEW -> {
                finishScreen()
            }

            else -> {}
        }
    }

    /**
     * The editing-state callback is accepted but ignored, because this activity holds no state for
     * it to change.
     */
    override fun onEditingAction(isPlaying: Boolean) {

    }

    /**
     * A reload request has no list in this activity to refresh, so it does nothing.
     */
    override fun onReloadList() {

    }
}
