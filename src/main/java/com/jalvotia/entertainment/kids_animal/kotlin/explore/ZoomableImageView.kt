/*
 * Draws the drawable through a matrix made of two parts. baseMatrix fits the image into the view,
 * centred, and zoomMatrix holds the user's zoom and pan on top of it. Every touch goes to a scale
 * detector and a gesture detector; their callbacks change zoomMatrix and call applyMatrix.
 * applyMatrix combines the two matrices, shifts the result so the image covers the view or sits
 * centred in it, and sets it as the image matrix. A new drawable or a size change calls resetZoom,
 * which refits the image and drops any zoom.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * The image view of view_smart_image_load: the image fits the view, pinch zooms it (1x to 4x),
 * a drag pans the zoomed image and a double tap toggles between fit and 2x.
 */
class ZoomableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * The fit of the image into the view; it changes only in resetZoom.
     */
    private val baseMatrix = Matrix()
    /**
     * Zoom and pan applied after the fit; its x scale is the zoom getter's value.
     */
    private val zoomMatrix = Matrix()
    /**
     * Reused on each apply: the base matrix, then zoomMatrix, then the edge correction.
     */
    private val drawMatrix = Matrix()

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Clamps the resulting zoom. At 3.5x, a factor of 1.5 would give 5.25, so it is held
            // at 4 and this step scales by 4/3.5.
            val target = (zoom * detector.scaleFactor).coerceIn(MIN_ZOOM, MAX_ZOOM)
            // The step is relative (target/zoom) because postScale multiplies the current scale.
            // Scaling about the focus point keeps the spot between the fingers in place.
            zoomMatrix.postScale(target / zoom, target / zoom, detector.focusX, detector.focusY)
            applyMatrix()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            // At fit size a drag does nothing and is left unhandled. The scroll distances point
            // opposite to the finger's motion, hence the negation below.
            if (zoom <= MIN_ZOOM) return false
            zoomMatrix.postTranslate(-dx, -dy)
            applyMatrix()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Any zoom above 1x goes back to fit; at fit, the image zooms to 2x around the tapped
            // point.
            val target = if (zoom > MIN_ZOOM) MIN_ZOOM else 2f
            zoomMatrix.postScale(target / zoom, target / zoom, e.x, e.y)
            applyMatrix()
            return true
        }
    })

    /** The current zoom over the fitted image. */
    private val zoom: Float
        get() = FloatArray(9).also { zoomMatrix.getValues(it) }[Matrix.MSCALE_X]

    init {
        // Without the MATRIX scale type, ImageView ignores imageMatrix.
        scaleType = ScaleType.MATRIX
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        resetZoom()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Before the first layout the width is 0 and resetZoom returns early; this call does the
        // first fit.
        resetZoom()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // A zoomed image keeps the gesture from the pager around it.
        parent?.requestDisallowInterceptTouchEvent(zoom > MIN_ZOOM || event.pointerCount > 1)
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true
    }

    private fun resetZoom() {
        val image = drawable ?: return
        // Nothing can be fitted while the view has no size or the drawable reports no intrinsic
        // size.
        if (width == 0 || height == 0 || image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0) return
        // CENTER keeps the aspect ratio and centres the image in the view.
        baseMatrix.setRectToRect(
            RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            Matrix.ScaleToFit.CENTER
        )
        zoomMatrix.reset()
        applyMatrix()
    }

    private fun applyMatrix() {
        val image = drawable ?: return
        // Keeps the image over the view: no empty edge while zoomed, centred while it is smaller.
        drawMatrix.set(baseMatrix)
        drawMatrix.postConcat(zoomMatrix)
        val rect = RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat())
        // The image's drawn bounds in view pixels after the fit and zoom.
        drawMatrix.mapRect(rect)
        val dx = when {
            // A view 1000 wide with the image drawn 600 wide at left 100 gives dx = 200 - 100 =
            // 100, so the image moves to 200..800.
            rect.width() <= width -> (width - rect.width()) / 2 - rect.left
            // An image wider than the view is pulled flush to whichever edge shows a gap.
            rect.left > 0 -> -rect.left
            rect.right < width -> width - rect.right
            else -> 0f
        }
        val dy = when {
            rect.height() <= height -> (height - rect.height()) / 2 - rect.top
            rect.top > 0 -> -rect.top
            rect.bottom < height -> height - rect.bottom
            else -> 0f
        }
        // Storing the correction in zoomMatrix makes the next gesture start from the clamped
        // position.
        zoomMatrix.postTranslate(dx, dy)
        drawMatrix.postTranslate(dx, dy)
        imageMatrix = drawMatrix
    }

    private companion object {
        /**
         * Fit size; panning works only above it.
         */
        const val MIN_ZOOM = 1f
        const val MAX_ZOOM = 4f
    }
}
