/*
 * update builds a Matrix that takes frame coordinates, with the frame's rotation, to the
 * viewFinder's size. It runs a closed polygon through the points, transforms the polygon with that
 * matrix and posts it to the view. onDraw then strokes the posted path.
 */
package st.ows.qrcode.fragments.scan.cpp

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.camera.core.ImageProxy
import kotlin.math.max

/**
 * Draws the result points of the analysed image over the camera preview
 */
class PreviewOverlay(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {

    private val paint = Paint().apply {
        color = Color.GREEN
        style = Paint.Style.STROKE
        strokeWidth = 5f
    }
    private val path = Path()

    // Reads the image at once (the analyser closes it afterwards) and draws on the UI thread
    fun update(viewFinder: View, image: ImageProxy, points: List<PointF>?) {
        val rotation = image.imageInfo.rotationDegrees
        val matrix = Matrix()
        // Rotate, then shift the rotated bounds back to the origin. For example, a 640x480 frame
        // at 90 degrees maps to x from -480 to 0, so it is shifted right by 480.
        matrix.postRotate(rotation.toFloat())
        val rect = RectF(0f, 0f, image.width.toFloat(), image.height.toFloat())
        matrix.mapRect(rect)
        matrix.postTranslate(-rect.left, -rect.top)
        // max fills the view and lets the overflow fall outside it. For example, a 1080x1920 view
        // over the rotated 480x640 frame gives max(2.25, 3) = 3, and the x shift is (1080 - 1440)
        // / 2 = -180.
        val scale = max(viewFinder.width / rect.width(), viewFinder.height / rect.height())
        matrix.postScale(scale, scale)
        matrix.postTranslate((viewFinder.width - rect.width() * scale) / 2, (viewFinder.height - rect.height() * scale) / 2)
        val result = Path()
        if (!points.isNullOrEmpty()) {
            // Starting at the last point and then drawing to every point closes the polygon on
            // itself.
            result.moveTo(points.last().x, points.last().y)
            points.forEach { result.lineTo(it.x, it.y) }
            result.transform(matrix)
        }
        // The path is built on the caller's thread and only handed over in post, so onDraw on the
        // UI thread never sees a half-built path.
        post {
            path.set(result)
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }
}
