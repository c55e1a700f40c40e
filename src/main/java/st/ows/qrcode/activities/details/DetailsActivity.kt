/*
 * Shows the details screen for one scanned or created code. The companion launcher packs the
 * implement type, feature, animation and a serialized General into an Intent. onCreate reads them
 * back, builds History and Create from the General, and adds the one fragment that matches the
 * feature into the frame layout, passing itself as that fragment's listener. For scans it also
 * starts ads, sends a reload event and stores a History row, but the event and the row only on a
 * first launch, not on recreation. Later, onAction and onEvent can close the screen or show an
 * interstitial ad.
 */
package st.ows.qrcode.activities.details

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.Window
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import st.ows.qrcode.R
import st.ows.qrcode.activities.base.BaseActivity
import st.ows.qrcode.callback.EditingPerformanceListener
import st.ows.qrcode.databinding.ActivityDetailsBinding
import st.ows.qrcode.extensions.serializable
import st.ows.qrcode.extensions.toLogConsole
import st.ows.qrcode.fragments.create.CalendarFragment
import st.ows.qrcode.fragments.create.ClipboardFragment
import st.ows.qrcode.fragments.create.ContactFragment
import st.ows.qrcode.fragments.create.EmailFragment
import st.ows.qrcode.fragments.create.FacebookFragment
import st.ows.qrcode.fragments.create.InstagramFragment
import st.ows.qrcode.fragments.create.LinkFragment
import st.ows.qrcode.fragments.create.MyCardFragment
import st.ows.qrcode.fragments.create.PaypalFragment
import st.ows.qrcode.fragments.create.ProductFragment
import st.ows.qrcode.fragments.create.SMSFragment
import st.ows.qrcode.fragments.create.SpotifyFragment
import st.ows.qrcode.fragments.create.TelFragment
import st.ows.qrcode.fragments.create.TextFragment
import st.ows.qrcode.fragments.create.ViberFragment
import st.ows.qrcode.fragments.create.WifiFragment
import st.ows.qrcode.fragments.create.XFragment
import st.ows.qrcode.fragments.create.YoutubeFragment
import st.ows.qrcode.helper.RoomDbHelper
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.EnumAnimation
import st.ows.qrcode.model.EnumEvent
import st.ows.qrcode.model.EnumFeature
import st.ows.qrcode.model.EnumImplement
import st.ows.qrcode.model.General
import st.ows.qrcode.model.History
import st.ows.qrcode.utils.AnalyticsHelper
import st.ows.qrcode.utils.Navigator

/**
 * Implements EditingPerformanceListener so that each detail fragment receives this activity as its
 * listener; of those callbacks only onAction does anything here.
 */
class DetailsActivity : BaseActivity(), EditingPerformanceListener {

    private lateinit var binding: ActivityDetailsBinding

    /**
     * These four are set only inside the feature branch of onCreate, and save plus the fragment
     * setup read them only after that point in the same branch.
     */
    private lateinit var type: EnumImplement
    private lateinit var general: General
    private lateinit var history: History
    private lateinit var create: Create

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored fragments lack the data and listener kept in their fields: they go, and the screen's fragment is added anew
        supportFragmentManager.fragments.forEach { supportFragmentManager.beginTransaction().remove(it).commitNow() }
        binding = ActivityDetailsBinding.inflate(layoutInflater)
        window.requestFeature(Window.FEATURE_ACTION_BAR)
        supportActionBar?.hide()
        setContentView(binding.root)
        registerGlobalFlow()

        // run is inline, so the return at the feature read leaves onCreate itself, skipping both
        // the fragment setup and finishScreen.
        run {
            // The launcher always puts this extra, for example "LEFT_TO_RIGHT", which valueOf maps
            // back to its constant. A null string falls back to NONE, while a name that is not a
            // constant makes valueOf throw.
            if (intent.hasExtra("animation")) {
                with(intent.getStringExtra("animation")) {
                    setAnimation(EnumAnimation.valueOf(this ?: EnumAnimation.NONE.name))
                }
            }

            // Without a feature the screen has nothing to show and finishes in the else branch.
            if (intent.hasExtra("feature")) {
                val featureId = intent.getStringExtra("feature") ?: return

                with(intent) {
                    // A missing General becomes a default one, so the History and Create built
                    // from it never see null.
                    general = serializable("general", General::class.java) ?: General()
                    history = History(general)
                    create = Create(general)
                    // The receiver is qualified because inside with(intent) a bare type would
                    // resolve to the Intent's own type property, not this field.
                    this@DetailsActivity.type = EnumImplement.valueOf(getStringExtra("type") ?: EnumImplement.NONE.name)
                }

                // Scan status comes from general.enumImplement, while the create check below uses
                // the type extra. A launch with type HISTORY_CREATE and a General marked SCAN
                // would therefore send both reload events.
                if (general.enumImplement == EnumImplement.SCAN) {
                    // Ad setup runs in a coroutine on the main dispatcher, so it starts after
                    // onCreate returns rather than inside it.
                    CoroutineScope(Dispatchers.Main).launch {
                        initializedAds()
                    }
                    // The event is sent only when savedInstanceState is null, so a rotation does
                    // not send it a second time.
                    if (savedInstanceState == null) Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_SCAN)
                }
                if (type == EnumImplement.HISTORY_CREATE && savedInstanceState == null) {
                    Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_CREATE)
                }
                "Show detail ${general.enumImplement?.name}".toLogConsole("RELOAD_HISTORY_SCAN")

                // An unknown feature name makes valueOf throw, and a feature with no branch falls
                // to else, leaving the frame empty. Each branch parses featureId again, which
                // yields the same constant as here.
                when(EnumFeature.valueOf(featureId)) {
                    EnumFeature.WIFI -> {
                        // Every branch follows this shape: it passes the General, fresh History
                        // and Create copies built from it rather than the fields, the type, the
                        // feature and this activity, then adds the fragment under the tag
                        // "MyFragment". commit schedules the add; it does not run it at once.
                        with(WifiFragment.instance(general = general, history = History(general), create = Create(general), type, feature = EnumFeature.valueOf(featureId), this@DetailsActivity)) {
                            supportFragmentManager.beginTransaction().add(R.id.frame_layout, this, "MyFragment").commit()
                        }
                    }
                    EnumFeature.TEXT -> {
                        "Show Text... ${general.textProductIdIsbn}".toLogConsole()
                        with(TextFragment.instance(general = general, history = History(general), create = Create(general), type, feature = EnumFeature.valueOf(featureId), this@DetailsActivity)) {
                            supportFragmentManager.beginTransaction().add(R.id.frame_layout, this, "MyFragment").commit()
                        }
                    }
                    EnumFeature.BARCODE -> {
                        with(ProductFragment.instance(general = general, history = History(general), create = Create(general), type, feature = EnumFeature.valueOf(featureId), this@DetailsActivity)) {
                            supportFragmentManager.beginTransaction().add(R.id.frame_layout, this, "MyFragment").commit()
                        }
                    }
                    EnumFeature.CONTACTS -> {
                        with(ContactFragment.instance(general = general, history = History(general), create = Create(general), type, feature = EnumFeature.valueOf(featureId), this@DetailsActivity)) {
                            supportFragmentManager.beginTransaction().add(R.id.frame_layout, this, "MyFragment").commit()
                        }
                    }
                    EnumFeature.TEL -> {
                        with(TelFragment.instance(general = general, history = History(general), create = Create(general), type, feature = EnumFeature.valueOf(featureId), this@DetailsActivity)) {
                            supportFragmentManager.beginTransaction().add(R.id.frame_layout, this, "MyFragment").commit()
                        }
                    }
                    EnumFeature.PAYPAL -> {
                        with(PaypalFragment.instance(general = general, history = History(general), create = Create(general), type, feature = EnumFeature.valueOf(featureId), this@DetailsActivity)) {
                            supportFragmentManager.beginTransaction().add(R.id.frame_layout, this, "MyFragment").commit()
                        }
                    }
                    EnumFeature.EMAIL -> {
                        with(EmailFragment.instance(general = general, history = History(general), create = Create(general), type, feature = EnumFeature.valueOf(featureId), this@DetailsActivity)) {
                            supportFragmentManager.beginTransaction().add(R.id.frame_layout, this, "MyFragment").commit()
                        }
                    }
                    EnumFeature.SMS -> {
                        with(SMSFragment.instance(general = general, history = History(general), create = Create(general), type, feature = EnumFeature.valueOf(featureId), this@DetailsActivity)) {
                            supportFragmentManager.beginTransaction().add(R.id.frame_layout, this, "MyFragment").commit()
                        }
                    }
                    EnumFeature.YOUTUBE -> {
                        with(YoutubeFragment.instance(general = general, history = History(general), create = Create(general), type, feature = EnumFeature.valueOf(featureId), this@DetailsActivity)) {
                            supportFragmentManager.beginTransaction().add(R.id.frame_layout, this, "MyFragment").commit()
                        }
                    }
                    EnumFeature.X -> {
                        with(XFragment.instance(general = general, history = History(general), create = Create(general), type, feature = EnumFeature.valueOf(featureId), this@DetailsActivity)) {
                            supportFragmentManager.beginTransaction().add(R.id.frame_layout, this, "MyFragment").commit()
                        }
                    }
                    EnumFeature.LINK -> {
                        with(LinkFragment.instance(general = general, history = History(general), create = Create(general), type, feature = EnumFeature.valueOf(featureId), this@DetailsActivity)) {
                            supportFragmentManager.beginTransaction().add(R.id.frame_layout, this, "MyFragment").commit()
                        }
                    }
                    EnumFeature.FACEBOOK -> {
                        with(FacebookFragment.instance(general = general, history = History(general), create = Create(general), type, feature = EnumFeature.valueOf(featureId), this@DetailsActivity)) {
                            supportFragmentManager.beginTransaction().add(R.id.frame_layout, this, "MyFragment").commit()
                        }
                    }
                    EnumFeature.VIBER -> {
                        with(ViberFragment.instance(general = general, history = History(general), create = Create(general), type, feature = EnumFeature.valueOf(featureId), this@DetailsActivity)) {
                            supportFragmentManager.beginTransaction().add(R.id.frame_layout, this, "MyFragment").commit()
                        }
                    }
                    EnumFeature.INSTAGRAM -> {
                        with(InstagramFragment.instance(general = general, history = History(general), create = Create(general), type, feature = EnumFeature.valueOf(featureId), this@DetailsActivity)) {
                            supportFragmentManager.beginTransaction().add(R.id.frame_layout, this, "MyFragment").commit()
                        }
                    }
                    EnumFeature.CLIPBOARD -> {
                        with(ClipboardFragment.instance(general = general, history = History(general), create = Create(general), type, feature = EnumFeature.valueOf(featureId), this@DetailsActivity)) {
                            supportFragmentManager.beginTransaction().add(R.id.frame_layout, this, "MyFragment").commit()
                        }
                    }
                    EnumFeature.SPOTIFY -> {
                        // The arguments are only spread over several lines here; the order and the
                        // fresh copies match the other branches.
                        with(
                            SpotifyFragment.instance(
                                general = general,
                                history = History(general),
                                create = Create(general),
                                type,
                                feature = EnumFeature.valueOf(featureId),
                                this@DetailsActivity)) {
                            supportFragmentManager.beginTransaction().add(R.id.frame_layout, this, "MyFragment").commit()
                        }
                    }
                    EnumFeature.CALENDAR -> {
                        with(CalendarFragment.instance(
                            general = general,
                            history = History(general),
                            create = Create(general),
                            type,
                            feature = EnumFeature.valueOf(featureId),
                            this@DetailsActivity)) {
                            supportFragmentManager.beginTransaction().add(R.id.frame_layout, this, "MyFragment").commit()
                        }
                    }
                    // The last listed feature; any feature after this falls through to the empty
                    // else.
                    EnumFeature.MY_CARD -> {
                        with(MyCardFragment.instance(
                            general = general,
                            history = History(general),
                            create = Create(general),
                            type,
                            feature = EnumFeature.valueOf(featureId),
                            this@DetailsActivity)) {
                            supportFragmentManager.beginTransaction().add(R.id.frame_layout, this, "MyFragment").commit()
                        }
                    }
                    else -> { }
                }
                // Storing only on a first creation keeps a recreated screen from inserting a
                // second History row for the same scan.
                if (savedInstanceState == null) save()
            } else {
                finishScreen()
            }
        }
    }

    /**
     * Only scans are stored. The row is a new History built from general, not the history field
     * passed to the fragments.
     */
    private fun save() {
        if (general.enumImplement == EnumImplement.SCAN) {
            RoomDbHelper.onInsert(History(general))
        }
    }

    companion object {

        /**
         * JvmStatic lets Java callers use this as a static method. The enums travel as their names
         * and onCreate turns them back with valueOf. The General goes in through putExtra, which
         * onCreate reads with the serializable helper.
         */
        @JvmStatic
        fun startActivity(
            context: Activity,
            type: EnumImplement,
            feature: EnumFeature,
            enumAnimation: EnumAnimation = EnumAnimation.NONE,
            general: General) {
            with(Intent(context, DetailsActivity::class.java)) {
                putExtra("type", type.name)
                putExtra("feature", feature.name)
                putExtra("animation", enumAnimation.name)
                putExtra("general", general)
                // Opening a created code counts as the action "CreateQR". Any other type records a
                // screen visit named after the feature, for example "WIFI". When getInstance
                // returns null, no tracking happens.
                when(type) {
                    EnumImplement.HISTORY_CREATE -> AnalyticsHelper.getInstance()?.trackingAction("CreateQR")
                    else -> AnalyticsHelper.getInstance()?.trackingVisitScreen(feature.name)
                }
                // Only LEFT_TO_RIGHT gets the custom slide enter and exit animations at launch.
                // Other values start plainly here, though the name is still passed so onCreate can
                // hand it to setAnimation.
                when(enumAnimation) {
                    EnumAnimation.LEFT_TO_RIGHT -> context.startActivity(this, ActivityOptions.makeCustomAnimation(context, R.anim.slide_enter, R.anim.slide_exit).toBundle())
                    else -> context.startActivity(this)
                }
            }
        }
    }

    override fun onEditingAction(isPlaying: Boolean) {
    }

    override fun onReloadList() {
    }

    /**
     * DISMISS_VIEW from the hosted fragment closes the screen through the base activity's
     * finishScreen; every other event is ignored here.
     */
    override fun onAction(enumEvent: EnumEvent) {
        when(enumEvent) {
             EnumEvent.DISMISS_VIEW -> finishScreen()
            else -> { }
        }
    }

    /**
     * The base handler runs first. After it, this screen adds only SHOW_INTERSTITIAL, which shows
     * an ad, and leaves other events to the base.
     */
    override fun onEvent(event: EnumEvent) {
        super.onEvent(event)
        when(event) {
            EnumEvent.SHOW_INTERSTITIAL -> showAd()
            else -> { }
        }
    }
}
