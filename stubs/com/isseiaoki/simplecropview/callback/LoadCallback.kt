// Stand-in for SimpleCropView's LoadCallback (SimpleCropView is not served): told when CropImageView.load ends.
package com.isseiaoki.simplecropview.callback

interface LoadCallback {
    fun onSuccess()
    fun onError(e: Throwable)
}
