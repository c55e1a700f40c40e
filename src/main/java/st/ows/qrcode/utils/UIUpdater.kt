/*
 * Runs the given Runnable every 5000 ms on the main thread by having a wrapper re-post itself
 * through a main-looper Handler; stopUpdates cancels the pending post.
 */
package st.ows.qrcode.utils

import android.os.Handler
import android.os.Looper

class UIUpdater(uiUpdater: Runnable) {
    private val mHandler = Handler(Looper.getMainLooper())
    private var UPDATE_INTERVAL = 5000

    // Status checker: runs the update, then schedules itself again
    private var mStatusChecker: Runnable? = object : Runnable {
        override fun run() {
            uiUpdater.run()
            mHandler.postDelayed(this, UPDATE_INTERVAL.toLong())
        }
    }

    @Synchronized
    fun startUpdates() {
        // Cancelling first stops repeated starts from stacking two loops; the first update then
        // runs at once on the calling thread.
        stopUpdates()

        mStatusChecker?.run()
    }

    @Synchronized
    fun stopUpdates() {
        mStatusChecker?.let { mHandler.removeCallbacks(it) }
    }
}
