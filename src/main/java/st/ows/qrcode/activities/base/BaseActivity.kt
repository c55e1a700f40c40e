/*
 * Open activity base class for locale, event, exit-animation and interstitial-ad handling.
 * attachBaseContext wraps the context in the locale code saved in Pref, or "en" when none is
 * saved. A subclass calls registerGlobalFlow to have each Navigator event passed to its onEvent
 * override. It may also set an animation, which finishScreen plays on closing; only LEFT_TO_RIGHT
 * has a transition, and any other value closes with the default one.
 */
package st.ows.qrcode.activities.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.applovin.mediation.ads.MaxInterstitialAd
import kotlinx.coroutines.launch
import st.ows.qrcode.R
import st.ows.qrcode.extensions.setAppLocale
import st.ows.qrcode.model.EnumAnimation
import st.ows.qrcode.model.EnumEvent
import st.ows.qrcode.utils.Navigator
import st.ows.qrcode.utils.Pref

open class BaseActivity : AppCompatActivity() {

    // MAX ads
    private var interstitialAd: MaxInterstitialAd? = null

    private var animation: EnumAnimation = EnumAnimation.NONE

    protected val mainHandler = Handler(Looper.getMainLooper())

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase.setAppLocale(Pref.localizeCode ?: "en"))
    }

    protected fun registerGlobalFlow() {
        // The collection runs in lifecycleScope, so it stops when the activity is destroyed.
        lifecycleScope.launch {
            Navigator.uiState.collect { onEvent(it) }
        }
    }

    open fun onEvent(event: EnumEvent) {
    }

    fun setAnimation(animation: EnumAnimation) {
        this.animation = animation
    }

    fun finishScreen() {
        finish()
        when (animation) {
            EnumAnimation.LEFT_TO_RIGHT -> overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
            else -> {}
        }
    }

    fun initializedAds() {
        // the interstitial's ad unit id is not in the sources
        interstitialAd = MaxInterstitialAd("", this)
        interstitialAd?.loadAd()
    }

    fun showAd() {
        // isReady is compared with true, so a null ad (before initializedAds) shows nothing.
        if (interstitialAd?.isReady() == true) {
            interstitialAd?.showAd()
        }
    }
}
