// Stand-in for Aaper's PermissionManager (Aaper is not served): routes a permission answer to the kept request:
// all granted -> the method runs; otherwise the strategy class decides (true -> the method runs).
package com.likethesalad.android.aaper.api

import android.app.Activity
import androidx.fragment.app.Fragment
import com.likethesalad.android.aaper.api.data.PermissionsResult
import com.likethesalad.android.aaper.data.RequestCodeLaunchMetadata
import com.likethesalad.android.aaper.internal.PermissionRequestHandler

object PermissionManager {

    fun processPermissionResponse(host: Activity, permissions: Array<out String>?, metadata: RequestCodeLaunchMetadata) =
        respond(host, metadata)

    fun processPermissionResponse(host: Fragment, permissions: Array<out String>?, metadata: RequestCodeLaunchMetadata) =
        respond(host.requireActivity(), metadata)

    private fun respond(activity: Activity, metadata: RequestCodeLaunchMetadata) {
        val request = PermissionRequestHandler.pendingRequests.remove(metadata.requestCode) ?: return
        val denied = request.permissions.filterNot { PermissionRequestHandler.isGranted(activity, it) }
        if (denied.isEmpty() ||
            request.strategyClass?.getDeclaredConstructor()?.newInstance()
                ?.onPermissionsRequestResults(activity, PermissionsResult(denied)) == true
        ) {
            request.originalMethod()
        }
    }
}
