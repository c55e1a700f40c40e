// Stand-in for Aaper's RequestCodeLaunchMetadata (Aaper is not served): the request code an answer belongs to.
package com.likethesalad.android.aaper.data

class RequestCodeLaunchMetadata(val requestCode: Int)
