/*
 * Hosts the scan, history and create screens as three fragments that live together in one
 * container and are switched by hiding and showing them, so each keeps its state while off screen.
 * The last tab is saved in Pref.type and restored in onCreate. The scan screen sits on top of
 * whichever of history or create was last chosen: the centre button and the back key open and
 * close it over that tab. Events reaching onEvent can recreate the activity, switch tabs, ask for
 * the camera permission or mark a scan result. A scan result can later trigger a rate prompt in
 * onResume, capped by per-instance and stored counters.
 */
package st.ows.qrcode.activities.main

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.likethesalad.android.aaper.api.PermissionManager
import com.likethesalad.android.aaper.data.RequestCodeLaunchMetadata
import com.likethesalad.android.aaper.internal.PermissionRequestHandler
import st.ows.qrcode.R
import st.ows.qrcode.activities.base.BaseActivity
import st.ows.qrcode.activities.groups.GroupsActivity
import st.ows.qrcode.activities.popup.BottomSheetFragment
import st.ows.qrcode.callback.EditingPerformanceListener
import st.ows.qrcode.databinding.ActivityMainBinding
import st.ows.qrcode.extensions.toLogConsole
import st.ows.qrcode.extensions.toText
import st.ows.qrcode.fragments.base.DenyPermissions
import st.ows.qrcode.fragments.create.CreateFragment
import st.ows.qrcode.fragments.history.HistoryFragment
import st.ows.qrcode.fragments.scan.ScanFragment
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.EnumAnimation
import st.ows.qrcode.model.EnumEvent
import st.ows.qrcode.model.EnumFeature
import st.ows.qrcode.model.EnumFragmentType
import st.ows.qrcode.model.EnumImplement
import st.ows.qrcode.model.General
import st.ows.qrcode.model.History
import st.ows.qrcode.utils.AnalyticsHelper
import st.ows.qrcode.utils.Navigator
import st.ows.qrcode.utils.Pref

class MainActivity : BaseActivity(), EditingPerformanceListener {
    private lateinit var binding: ActivityMainBinding
    /**
     * Number of rate prompts shown by this activity instance. isShowRate allows a prompt only
     * while it is 0 or 1, so there are at most two per instance, and it restarts at 0 after
     * recreate().
     */
    private var countRateSession = 0
    /**
     * Set by the first back press and cleared 2000 ms later; a second press inside that window
     * finishes the activity.
     */
    private var doubleBackToExitPressedOnce = false
    /**
     * Set by a SCAN_RESULT event and cleared once the rate prompt has been shown, so each prompt
     * needs a fresh scan result.
     */
    private var isRequestScan = false
    private val scan: ScanFragment
    private val history: Fragment
    private val create: Fragment
    private val fm: FragmentManager
    /**
     * The tab fragment most recently picked in the bottom bar. showScan(true) hides it without
     * replacing it, so closing the scan view can return to it.
     */
    private var active: Fragment
    private var isShowingScanView: Boolean = true
    /**
     * Last non-scan tab picked; only HISTORY or CREATE is ever stored here. It decides where
     * closing the scan view lands.
     */
    private var type: EnumFragmentType = EnumFragmentType.HISTORY
    /**
     * The screen written to Pref.type and read back on the next onCreate; unlike type it can be
     * SCAN.
     */
    private var trackType: EnumFragmentType = EnumFragmentType.SCAN
    /**
     * Only ever set to SHOW_INTERSTITIAL and nothing here resets it, so once that event arrives no
     * rate prompt is shown for the rest of this instance.
     */
    private var currentEvent: EnumEvent = EnumEvent.NONE

    /**
     * Runs at construction, before onCreate, so every instance, including one made by recreate(),
     * gets fresh fragments. The history fragment shares one General/History/Create trio, while
     * scan and create each get their own new objects.
     */
    init {
        val general = General()
        val history = History()
        val create = Create()

        this.history = HistoryFragment.instance(general, history, create, this)
        scan = ScanFragment().set(History()).set(Create()).set(this)
        this.create = CreateFragment.instance(General(), History(), Create(),
            EnumImplement.CREATE, listener = this)
        fm = supportFragmentManager
        active = scan
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.bottomNavigationView.background = null
        // Removes any fragments the system restored from saved state and clears the back stack, so
        // frame_layout holds only the three fragments built in init.
        supportFragmentManager.fragments.forEach {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        // Pref.type must hold the name of an EnumFragmentType. A null throws NullPointerException
        // here and an unknown name throws IllegalArgumentException.
        trackType = EnumFragmentType.valueOf(Pref.type!!)
        // Every branch adds all three fragments with tags "3", "2" and "1" and leaves only the
        // saved screen visible. In the default branch scan stays visible simply because it is not
        // hidden.
        when (trackType) {
            EnumFragmentType.CREATE -> {
                fm.beginTransaction().add(R.id.frame_layout, create, "3").show(create).commit()
                fm.beginTransaction().add(R.id.frame_layout, scan, "2").hide(scan).commit()
                fm.beginTransaction().add(R.id.frame_layout, history, "1").hide(history)
                    .commit()
            }
            EnumFragmentType.HISTORY -> {
                fm.beginTransaction().add(R.id.frame_layout, create, "3").hide(create).commit()
                fm.beginTransaction().add(R.id.frame_layout, scan, "2").hide(scan).commit()
                fm.beginTransaction().add(R.id.frame_layout, history, "1").show(history)
                    .commit()
            }
            else -> {
                fm.beginTransaction().add(R.id.frame_layout, create, "3").hide(create).commit()
                fm.beginTransaction().add(R.id.frame_layout, scan, "2").commit()
                fm.beginTransaction().add(R.id.frame_layout, history, "1").hide(history)
                    .commit()
            }

        }
        binding.bottomNavigationView.setOnItemSelectedListener { item ->
            binding.bottomNavigationView.menu.setGroupCheckable(0, true, true)
            when (item.itemId) {
                R.id.history -> {
                    AnalyticsHelper.getInstance()?.trackingAction("History")
                    // Closes the scan overlay first. Its flag is already false by the time the
                    // target fragment is shown below.
                    if (isShowingScanView) {
                        showScan(false)
                    }
                    type = EnumFragmentType.HISTORY
                    trackType = EnumFragmentType.HISTORY
                    Pref.type = trackType.name
                    fm.beginTransaction().hide(active).show(history).commit()
                    active = history
                    isShowingScanView = false
                }
                // Opening scan leaves type unchanged, so closing it returns to the previous
                // history or create tab.
                R.id.scan -> {
                    AnalyticsHelper.getInstance()?.trackingAction("Scan")
                    showScan(true)
                }
                R.id.create -> {
                    AnalyticsHelper.getInstance()?.trackingAction("CreateQR")
                    if (isShowingScanView) {
                        showScan(false)
                    }
                    type = EnumFragmentType.CREATE
                    trackType = EnumFragmentType.CREATE
                    Pref.type = trackType.name
                    fm.beginTransaction().hide(active).show(create).commit()
                    active = create
                    isShowingScanView = false
                }
                else -> return@setOnItemSelectedListener false
            }
            return@setOnItemSelectedListener true
        }

        binding.layoutCustomNavigationView.root.setOnClickListener {
            // Acts as a toggle. Opening also resumes the camera through onResumeScan, while
            // closing reaches onStopScan through showCurrentTab.
            if (isShowingScanView) {
                showScan(false)
            } else {
                showScan(true)
                scan.onResumeScan()
            }
        }
        binding.bottomAppBar.setBackgroundResource(R.color.menu)
        // Setting selectedItemId behaves like a tap and runs the listener above. The saved tab is
        // therefore shown again, and Pref.type is written again through the same path.
        when (trackType) {
            EnumFragmentType.HISTORY -> {
                binding.bottomNavigationView.selectedItemId = R.id.history
            }
            EnumFragmentType.CREATE -> {
                binding.bottomNavigationView.selectedItemId = R.id.create
            }
            else -> {
                binding.bottomNavigationView.selectedItemId = R.id.scan
            }
        }
        registerGlobalFlow()
        binding.actionBarMainLayout.ivActionSettings.setOnClickListener {
            GroupsActivity.startActivity(
                this,
                EnumFeature.SETTINGS,
                EnumAnimation.LEFT_TO_RIGHT
            )
            AnalyticsHelper.getInstance()?.trackingAction("Settings")
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // On a history or create tab, the first back press opens the scan view. Only when
                // scan is showing does the double-press exit apply.
                if (type == EnumFragmentType.HISTORY || type == EnumFragmentType.CREATE) {
                    if (isShowingScanView) {
                        if (doubleBackToExitPressedOnce) {
                            finish()
                            return
                        }
                        doubleBackToExitPressedOnce = true
                        Toast.makeText(this@MainActivity, "Press Back again to exit", Toast.LENGTH_SHORT)
                            .show()

                        // Posted on the main looper, so the reset runs on the UI thread two
                        // seconds after the first press.
                        Handler(Looper.getMainLooper()).postDelayed({
                            doubleBackToExitPressedOnce = false
                        }, 2000)
                    } else {
                        showScan(true)
                        scan.onResumeScan()
                    }
                } else {
                    if (doubleBackToExitPressedOnce) {
                        finish()
                        return
                    }
                    doubleBackToExitPressedOnce = true
                    Toast.makeText(this@MainActivity, "Press Back again to exit", Toast.LENGTH_SHORT)
                        .show()
                    Handler(Looper.getMainLooper()).postDelayed({
                        doubleBackToExitPressedOnce = false
                    }, 2000)
                }
            }
        })
    }


    /**
     * Opening hides the active tab, shows scan, clears the tab highlight, shows the close icon and
     * saves SCAN. Closing restores the QR icon and title and hands over to showCurrentTab. Both
     * paths end by updating the toolbar.
     */
    private fun showScan(isShow: Boolean) {
        if (isShow) {
            fm.beginTransaction().hide(active).show(scan).commit()
            isShowingScanView = true
            binding.bottomNavigationView.menu.setGroupCheckable(0, false, true)
            binding.layoutCustomNavigationView.ivIcon.setImageResource(R.drawable.ic_close)
            binding.layoutCustomNavigationView.tvTitle.text = ""
            trackType = EnumFragmentType.SCAN
            Pref.type = trackType.name
        } else {
            isShowingScanView = false
            binding.layoutCustomNavigationView.ivIcon.setImageResource(R.drawable.ic_qr)
            binding.layoutCustomNavigationView.tvTitle.text = R.string.scan_qr.toText()
            showCurrentTab()
        }
        hiddenToolbar()

    }


    /**
     * Hides the fragments other than the target, then selects the target item. That runs the tab
     * listener, which shows the target fragment and updates active and Pref.type. Example: with
     * type CREATE and scan open, a tap on the centre button hides history and scan, selects
     * create, the listener shows create, and scanning stops.
     */
    private fun showCurrentTab() {

        when (type) {
            EnumFragmentType.CREATE -> {
                fm.beginTransaction().hide(history).commit()
                fm.beginTransaction().hide(scan).commit()
                binding.bottomNavigationView.selectedItemId = R.id.create
                scan.onStopScan()
            }
            EnumFragmentType.HISTORY -> {
                fm.beginTransaction().hide(scan).commit()
                fm.beginTransaction().hide(create).commit()
                binding.bottomNavigationView.selectedItemId = R.id.history
                scan.onStopScan()
            }
            else -> {
                fm.beginTransaction().hide(scan).commit()
            }
        }
    }

    /**
     * The runnable reads isShowingScanView when it runs, 100 ms later, not when it is posted. The
     * toolbar is gone while scan shows and visible otherwise.
     */
    private fun hiddenToolbar() {
        mainHandler.postDelayed({

            if (isShowingScanView) {
                binding.actionBarMainLayout.root.visibility = View.GONE
            } else {
                binding.actionBarMainLayout.root.visibility = View.VISIBLE
            }
        }, 100)
    }

    private fun replaceFragment(fragment: Fragment, isAnimation: Boolean) {
        if (isAnimation) {
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_up_, R.anim.slide_out_up_)
            fragmentTransaction.replace(R.id.frame_layout, fragment)
            fragmentTransaction.commit()
        } else {
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.frame_layout, fragment)
            fragmentTransaction.commit()
        }
    }


    override fun onAction(enumEvent: EnumEvent) {

    }

    /**
     * REFRESH_MAIN_VIEW rebuilds the activity through init and the clean-up in onCreate.
     * MOVE_TO_CRATE_TAB goes through the tab listener like a tap. SCAN_RESULT and
     * SHOW_INTERSTITIAL only set flags that isShowRate reads on the next onResume.
     */
    override fun onEvent(event: EnumEvent) {
        super.onEvent(event)
        when (event) {
            EnumEvent.REFRESH_MAIN_VIEW -> {
                "Requesting refresh main view".toLogConsole()
                recreate()
            }
            EnumEvent.SCAN_RESULT -> {
                isRequestScan = true
            }
            EnumEvent.MOVE_TO_SETTINGS_APP -> {
                Navigator.onNavigationSettingsApp(this)
            }
            EnumEvent.MOVE_TO_CRATE_TAB -> {
                binding.bottomNavigationView.selectedItemId = R.id.create
            }
            EnumEvent.REQUEST_CAMERA_PERMISSION -> {
                requestCameraPermission()
            }
            EnumEvent.SHOW_INTERSTITIAL -> {
                currentEvent = event
            }
            else -> {}
        }
    }

    /**
     * Broadcasts the grant before saving it, so listeners run before Pref.grantedCameraPermission
     * is true.
     */
    private fun onCameraPermissionGranted() {
        Navigator.onSendEvent(EnumEvent.GRANTED_CAMERA_PERMISSION)
        Pref.grantedCameraPermission = true
    }

    /**
     * Every condition must hold. Example: after a scan result, not rated, countRateSession 0,
     * Pref.countRate 3 and no interstitial, it returns true. After two prompts countRateSession is
     * 2 and it returns false.
     */
    private fun isShowRate(): Boolean {
        return isRequestScan && !Pref.isRated && countRateSession <= 1 && Pref.countRate <= 3 && currentEvent != EnumEvent.SHOW_INTERSTITIAL
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the prompt appears when the user comes back after a scan
        // result was reported.
        if (isShowRate()) {
            popupRateUs()
            countRateSession++
            isRequestScan = false
        }
    }

    /**
     * Adds one to the stored counter for each instance that showed at least one prompt. Once
     * Pref.countRate reaches 4, isShowRate stays false in later sessions.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countRateSession > 0)
            Pref.countRate++
    }

    private fun popupRateUs() {
        // Any result from the sheet starts the review flow and marks the app rated. Dismissing the
        // sheet without a result leaves Pref.isRated false.
        val bottomSheet = BottomSheetFragment.instance(object : BottomSheetFragment.ResultListener {
            override fun onResult(data: String) {
                rateApp()
                Pref.isRated = true
            }
        }, EnumEvent.RATE_US)
        bottomSheet.show(supportFragmentManager, "MyFragment")
    }

    private fun rateApp() {
        val manager = ReviewManagerFactory.create(this)
        // Play In-App Review: requestReviewFlow fetches a ReviewInfo asynchronously, and
        // launchReviewFlow shows the dialog only when that request succeeded. Its completion does
        // not reveal whether the user left a review, so the listener is empty.
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task != null && task.isSuccessful) {
                val reviewInfo = task.result
                val flow = reviewInfo?.let { manager.launchReviewFlow(this, it) }
                flow?.addOnCompleteListener { _ ->
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Hands the result to aaper, which matches it by request code and then calls
        // onCameraPermissionGranted or the DenyPermissions strategy given in
        // requestCameraPermission.
        PermissionManager.processPermissionResponse(this, permissions, RequestCodeLaunchMetadata(requestCode))
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // Asks for the camera permission; DenyPermissions handles a refusal
    fun requestCameraPermission() = PermissionRequestHandler.processPermissionRequest(
        this@MainActivity,
        ::onCameraPermissionGranted,
        arrayOf(Manifest.permission.CAMERA),
        DenyPermissions::class.java
    )

    override fun onEditingAction(isPlaying: Boolean) {
    }

    override fun onReloadList() {

    }
}
