// Stand-in for SimpleCropView's CropImageView (SimpleCropView is not served): an image view that loads an image
// from a Uri, shows it and crops it (to the whole image: this stand-in has no frame handles).
package com.isseiaoki.simplecropview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.isseiaoki.simplecropview.callback.CropCallback
import com.isseiaoki.simplecropview.callback.LoadCallback

class CropImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private var bitmap: Bitmap? = null

    fun load(uri: Uri): LoadRequest = LoadRequest(uri)

    fun crop(uri: Uri?): CropRequest = CropRequest()

    inner class LoadRequest(private val uri: Uri) {
        fun execute(callback: LoadCallback) {
            val loaded = try {
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                    ?: throw IllegalArgumentException("Can't decode an image from $uri")
            } catch (e: Exception) {
                callback.onError(e)
                return
            }
            bitmap = loaded
            setImageBitmap(loaded)
            callback.onSuccess()
        }
    }

    inner class CropRequest {
        fun execute(callback: CropCallback) {
            val shown = bitmap
            if (shown == null) {
                callback.onError(IllegalStateException("No image loaded"))
                return
            }
            callback.onSuccess(Bitmap.createBitmap(shown))
        }
    }
}
