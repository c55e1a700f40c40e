// Stand-in for Aaper's PermissionsResult (Aaper is not served): the permissions denied in an answer.
package com.likethesalad.android.aaper.api.data

data class PermissionsResult(val denied: List<String>)
