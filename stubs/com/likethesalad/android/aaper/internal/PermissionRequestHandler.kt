// Stand-in for Aaper's PermissionRequestHandler (Aaper is not served): runs the method at once when the permissions
// are held, otherwise asks for them through the Android API and keeps the request until PermissionManager gets the answer.
package com.likethesalad.android.aaper.internal

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.likethesalad.android.aaper.base.activity.strategy.ActivityRequestStrategy

object PermissionRequestHandler {

    internal class PendingRequest(
        val permissions: Array<String>,
        val originalMethod: () -> Unit,
        val strategyClass: Class<out ActivityRequestStrategy>?
    )

    internal val pendingRequests = HashMap<Int, PendingRequest>()
    private var nextRequestCode = 1202

    fun processPermissionRequest(
        host: Activity,
        originalMethod: () -> Unit,
        permissions: Array<String>,
        strategyClass: Class<out ActivityRequestStrategy>?
    ) {
        val requestCode = keep(host, originalMethod, permissions, strategyClass) ?: return
        ActivityCompat.requestPermissions(host, permissions, requestCode)
    }

    @Suppress("DEPRECATION")
    fun processPermissionRequest(
        host: Fragment,
        originalMethod: () -> Unit,
        permissions: Array<String>,
        strategyClass: Class<out ActivityRequestStrategy>?
    ) {
        val requestCode = keep(host.requireContext(), originalMethod, permissions, strategyClass) ?: return
        host.requestPermissions(permissions, requestCode)
    }

    internal fun isGranted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    // Runs the method and returns null when everything is held already, else the request code of the kept request
    private fun keep(
        context: Context,
        originalMethod: () -> Unit,
        permissions: Array<String>,
        strategyClass: Class<out ActivityRequestStrategy>?
    ): Int? {
        if (permissions.all { isGranted(context, it) }) {
            originalMethod()
            return null
        }
        val requestCode = nextRequestCode++
        pendingRequests[requestCode] = PendingRequest(permissions, originalMethod, strategyClass)
        return requestCode
    }
}
