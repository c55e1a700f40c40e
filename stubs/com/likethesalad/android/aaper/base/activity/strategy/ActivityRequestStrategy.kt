// Stand-in for Aaper's ActivityRequestStrategy (Aaper is not served): decides, when a permission was denied,
// whether the annotated method runs all the same (true) or not.
package com.likethesalad.android.aaper.base.activity.strategy

import android.app.Activity
import com.likethesalad.android.aaper.api.data.PermissionsResult

abstract class ActivityRequestStrategy {
    abstract fun onPermissionsRequestResults(host: Activity, data: PermissionsResult): Boolean
}
