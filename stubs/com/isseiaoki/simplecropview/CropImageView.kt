// Stand-in for SimpleCropView's CropImageView (SimpleCropView is not served): an image view that loads an image
// from a Uri, shows it and crops it to its frame (the whole image: this stand-in has no frame handles).
package com.isseiaoki.simplecropview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.isseiaoki.simplecropview.callback.CropCallback
import com.isseiaoki.simplecropview.callback.LoadCallback

class CropImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private var bitmap: Bitmap? = null
    private var frame: Rect? = null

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
            frame = Rect(0, 0, loaded.width, loaded.height)
            setImageBitmap(loaded)
            callback.onSuccess()
        }
    }

    inner class CropRequest {
        fun execute(callback: CropCallback) {
            val shown = bitmap
            val rect = frame
            if (shown == null || rect == null) {
                callback.onError(IllegalStateException("No image loaded"))
                return
            }
            callback.onSuccess(Bitmap.createBitmap(shown, rect.left, rect.top, rect.width(), rect.height()))
        }
    }
}
