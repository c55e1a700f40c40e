// Stand-in for Aaper's PermissionsResult (Aaper is not served): the permissions granted and denied in an answer.
package com.likethesalad.android.aaper.api.data

data class PermissionsResult(val granted: List<String>, val denied: List<String>)
