// Stand-in for SimpleCropView's CropCallback (SimpleCropView is not served): handed the bitmap CropImageView.crop cut out.
package com.isseiaoki.simplecropview.callback

import android.graphics.Bitmap

interface CropCallback {
    fun onSuccess(cropped: Bitmap)
    fun onError(e: Throwable)
}
