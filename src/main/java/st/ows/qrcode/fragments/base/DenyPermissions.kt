/*
 * Permission-request strategy that, when any requested permission is denied, counts the denial,
 * sends a denied-camera event and clears the stored camera grant flag.
 */
package st.ows.qrcode.fragments.base

import android.app.Activity

import com.likethesalad.android.aaper.api.data.PermissionsResult
import com.likethesalad.android.aaper.base.activity.strategy.ActivityRequestStrategy

import st.ows.qrcode.model.EnumEvent
import st.ows.qrcode.utils.Navigator
import st.ows.qrcode.utils.Pref

class DenyPermissions : ActivityRequestStrategy() {

    override fun onPermissionsRequestResults(host: Activity, data: PermissionsResult): Boolean {
        if (data.denied.isNotEmpty()) {
            // The counter rises on each denied result, whichever permission was refused.
            ++Pref.secondDeniesCameraPermission
            Navigator.onSendEvent(EnumEvent.DENIED_CAMERA_PERMISSION)
            Pref.grantedCameraPermission = false
            return false
        }

        return true
    }
}
