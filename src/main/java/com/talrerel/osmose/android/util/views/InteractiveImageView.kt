/*
 * Shows a photo centre-cropped and draws circular markers over it for the points held by a
 * PhotoPointAdapter, tracking which marker is pressed and which is selected. The load state gates
 * the work: setPhoto waits as PENDING until onSizeChanged reports a size, and onDraw paints
 * markers only in LOADED. rebuildShapes maps each point from photo pixels to view pixels through
 * the offset and scale from updateLayout, giving each point a circle, drawable bounds and a hit
 * rectangle. Touch events set and clear the pressed id, while handleTap toggles the selected id
 * and passes the chosen point to every listener.
 */
package com.talrerel.osmose.android.util.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import androidx.core.view.GestureDetectorCompat
import app.ui.HomeScreenController as Listener
import com.bumptech.glide.Glide
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.server.Photo
import com.talrerel.osmose.core.model.objects.server.PhotoPointOfInformation
import app.geometry.IntPoint
import imageoptions.GlideRequestOptions
import app.android.base.AdapterObserver
import app.android.base.ImageLoadListener
import app.android.base.ImageViewTarget
import app.android.base.LoadState
import app.android.base.PhotoPointAdapter
import app.android.base.PhotoPointListener
import app.android.base.PointShape
import app.android.base.PressState
import app.android.base.TapGestureListener
import app.settings.HomeController as PoiSelectionHandler
import app.cache2.DocumentCache
import app.launch.PhotoStyleUtils
import app.launch.UiUtils
import java.util.HashSet
import kotlin.math.ceil
import kotlin.math.max

class InteractiveImageView(context: Context, attrs: AttributeSet) : TalrerelImageView(
    context, attrs
), PhotoPointListener {

    private val adapterObserver = AdapterObserver(this)
    /**
     * Indexed by PressState ordinal and filled from outside through stateDrawables; a null slot
     * only skips that drawable when drawing.
     */
    private val drawables: Array<Drawable?> = arrayOfNulls(3)
    private val gestureDetector: GestureDetectorCompat
    val listeners: MutableSet<Listener> = HashSet()
    /**
     * Photo pixels cut off at the left and top by the centre crop; rebuildShapes subtracts these
     * before scaling.
     */
    private val offset = IntPoint(0, 0)
    private val paints: Array<Paint?> = arrayOfNulls(3)
    private val photoSize = IntPoint(0, 0)
    /**
     * Keyed by point id in the adapter's iteration order, so hit tests stop at the first matching
     * shape in that order.
     */
    private val shapes: MutableMap<Int, PointShape> = LinkedHashMap()

    private var adapter: PhotoPointAdapter? = null
    /**
     * View pixels per photo pixel, set by updateLayout to the larger of the two axis ratios.
     */
    private var scale = 1f
    private var photo: Photo? = null
    private var state: LoadState

    /**
     * Requires a non-null photo. Clears the shapes first so no stale markers stay, then starts two
     * Glide loads of the cached document into this view: an untransformed one through
     * ImageViewTarget and a thumbnail with the error options that reports to ImageLoadListener.
     */
    private fun loadPhoto() {
        setBackgroundColor(UiUtils.getColorCompat(context, R.color.background))
        shapes.clear()
        val rawRequest = Glide.with(context)
            .load(DocumentCache.getDocumentPath(photo!!.asDocument()))
            .apply(noTransformOptions)
        rawRequest.into(ImageViewTarget(this))
        PhotoStyleUtils.asThumbnail(
            Glide.with(context)
                .load(DocumentCache.getDocumentPath(photo!!.asDocument()))
                .apply(errorOptions)
        ).listener(ImageLoadListener(this)).into(this)
    }

    private fun rebuildShapes() {
        shapes.clear()
        adapter?.let {
            it.points.map { (key, value) ->
                val location = value.location
                val pointShape = PointShape()
                // For example a point at x 500 with offset.x 100 and scale 0.5 lands at view x
                // 200.
                val centerX =
                    ((location.x - offset.x).toFloat() * scale).toInt()
                val centerY =
                    ((location.y - offset.y).toFloat() * scale).toInt()
                // The first non-null drawable in NORMAL, PRESSED, ACTIVATED order sizes every
                // marker, with 5 pixels when none is set.
                val drawable: Drawable? = drawables[PressState.NORMAL.ordinal] ?: drawables[
                    PressState.PRESSED.ordinal
                ] ?: drawables[PressState.ACTIVATED.ordinal]
                val width = drawable?.intrinsicWidth ?: 5
                val height = drawable?.intrinsicHeight ?: 5
                val path = pointShape.path
                // The radius is the larger side divided by 1.5, so a 30 by 24 drawable gets radius
                // 20, a circle 40 wide around a 30-wide icon.
                path.addCircle(
                    centerX.toFloat(),
                    centerY.toFloat(),
                    max(height, width) / 1.5f,
                    Path.Direction.CW
                )
                path.close()
                // Integer halves drop the odd pixel: width 31 gives 15 on each side, so the bounds
                // are 30 wide.
                pointShape.bounds.set(centerX - width / 2, centerY - height / 2,
                    centerX + width / 2, centerY + height / 2)
                val pathBounds = RectF()
                path.computeBounds(pathBounds, false)
                // Hit testing uses the circle's bounding box truncated to ints, so taps in its
                // corners also count.
                pointShape.hitRegion.set(
                    pathBounds.left.toInt(), pathBounds.top.toInt(),
                    pathBounds.right.toInt(), pathBounds.bottom.toInt()
                )
                shapes[key] = pointShape
            }
        }
        invalidate()
    }

    init {
        fadeEnabled = true
        scaleType = ImageView.ScaleType.CENTER_CROP
        gestureDetector = GestureDetectorCompat(context, TapGestureListener(this))
        paints[PressState.NORMAL.ordinal] = Paint().apply {
            color = UiUtils.getColorCompat(context, R.color.icons_trend_poi)
            isAntiAlias = true
        }
        paints[PressState.PRESSED.ordinal] = Paint().apply {
            color = UiUtils.getColorCompat(
                context,
                R.color.icons_trend_poi_pressed
            )
            isAntiAlias = true
        }
        paints[PressState.ACTIVATED.ordinal] = Paint().apply {
            color = UiUtils.getColorCompat(
                context,
                R.color.icons_trend_poi_activated
            )
            isAntiAlias = true
        }
        setBackgroundColor(UiUtils.getColorCompat(context, R.color.background))
        // Picks SIZED when a size is known, otherwise PENDING with a photo or INIT without one;
        // during construction photo is still null.
        if (width != 0 && height != 0) {
            state = LoadState.SIZED
            if (photo != null) {
                loadPhoto()
            }
        } else {
            state = if (photo != null) LoadState.PENDING else LoadState.INIT
        }
    }

    /**
     * A null point, or one the adapter does not hold, sets the selection to -1, the value meaning
     * none.
     */
    override fun onPhotoPointSelected(point: PhotoPointOfInformation?) {
        adapter?.let {
            if (point != null) {
                if (it.points.containsKey(point.id)) {
                    it.selectedId = point.id
                } else {
                    it.selectedId = -1
                }
            } else {
                it.selectedId = -1
            }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Without an adapter only the photo is drawn, and markers appear only in LOADED, which
        // this class reaches only through setState.
        adapter ?: return
        if (state == LoadState.LOADED) {
            shapes.entries.map { entry ->
                val id = entry.key
                val shape = entry.value
                // Pressed wins over selected, so a touched selected marker shows the pressed
                // style.
                val pressState: PressState = if (id == adapter!!.pressedId) {
                    PressState.PRESSED
                } else if (id == adapter!!.selectedId) {
                    PressState.ACTIVATED
                } else {
                    PressState.NORMAL
                }
                paints[pressState.ordinal]?.let { paint ->
                    canvas.drawPath(shape.path, paint)
                }
                drawables[pressState.ordinal]?.let {
                    it.bounds = shape.bounds
                    it.draw(canvas)
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Any state other than INIT reloads here, which is how a PENDING photo starts loading once
        // laid out; each later resize reloads and clears the shapes again.
        if (state != LoadState.INIT) {
            loadPhoto()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees every event before the pressed-state handling below, whichever branch
        // returns.
        gestureDetector.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_CANCEL -> {
                adapter?.let {
                    it.pressedId = -1
                    invalidate()
                }
                return true
            }
            MotionEvent.ACTION_DOWN -> {
                val touchX = event.x
                val touchY = event.y
                // The return inside forEach leaves onTouchEvent at the first shape hit; either way
                // DOWN is consumed, so the view keeps receiving the rest of the gesture.
                adapter?.let { adapter ->
                    shapes.forEach { (key, shape) ->
                        if (shape.hitRegion.contains(touchX.toInt(), touchY.toInt())) {
                            adapter.pressedId = key
                            invalidate()
                            return true
                        }
                    }
                }
                return true
            }
            MotionEvent.ACTION_UP -> {
                adapter?.let {
                    it.pressedId = -1
                    invalidate()
                }
                return true
            }
            else -> return super.onTouchEvent(event)
        }
    }

    /** The point drawables by press state (NORMAL, PRESSED, ACTIVATED), set by the screen. */
    val stateDrawables: Array<Drawable?>
        get() = drawables

    /** Applies the drawables set in [stateDrawables]: the shapes take their sizes. */
    fun updateStateDrawables() = rebuildShapes()

    /**
     * Moves the observer off the previous adapter before attaching it to the new one, then calls
     * notifyChanged on the new adapter.
     */
    fun setAdapter(adapter: PhotoPointAdapter) {
        this.adapter?.unregisterObserver(adapterObserver)
        this.adapter = adapter
        this.adapter?.registerObserver(adapterObserver)
        this.adapter?.notifyChanged()
    }

    fun setPhoto(photo: Photo) {
        this.photo = photo
        shapes.clear()
        // Loading waits only while nothing has started and no size is known; from SIZED, LOADING
        // or LOADED it reloads at once.
        if ((state == LoadState.INIT || state == LoadState.PENDING) && (width == 0 || height == 0)) {
            state = LoadState.PENDING
        } else {
            state = LoadState.LOADING
            loadPhoto()
        }
    }

    companion object {
        /**
         * Thumbnail requests load at three quarters of the target size.
         */
        private val errorOptions = (GlideRequestOptions().sizeMultiplier(
            0.75f
        ) as GlideRequestOptions).error()
        private val noTransformOptions = GlideRequestOptions().dontTransform()

        // Computes the centre-crop scale and the part of the photo cut off by the crop.
        @JvmStatic
        fun InteractiveImageView.updateLayout() {
            // Example: a 1000 by 500 view over a 400 by 400 photo gives ratios 2.5 and 1.25, so
            // scale is 2.5; the visible height is ceil(1.25 / 2.5 * 400) = 200 photo rows, so
            // offset.y is (400 - 200) / 2 = 100. photoSize must be non-zero for the ratios to be
            // finite.
            val scale1 = PointF(1f, 1f)
            scale1.x = width.toFloat() / photoSize.x.toFloat()
            scale1.y = height.toFloat() / photoSize.y.toFloat()
            val scale2: Float = max(
                scale1.x,
                scale1.y
            )
            this.scale = scale2
            offset.x = 0
            offset.y = 0
            if (scale1.x > scale1.y) {
                val scaledY =
                    ceil((scale1.y / scale1.x * photoSize.y).toDouble()).toInt()
                offset.y = (photoSize.y - scaledY) / 2
            } else {
                val scaledX =
                    ceil((scale1.x / scale1.y * photoSize.x).toDouble()).toInt()
                offset.x = (photoSize.x - scaledX) / 2
            }
        }

        /**
         * Returns the photoSize object itself rather than a copy, so writes to it change what
         * updateLayout divides by.
         */
        @JvmStatic
        val InteractiveImageView.size: IntPoint get() = photoSize

        // Toggles the selection of the point under (x, y) and notifies the listeners.
        @JvmStatic
        fun InteractiveImageView.handleTap(
            x: Float,
            y: Float
        ): Boolean {
            // Returns false only without an adapter. A hit on the selected shape deselects it and
            // sends null; a hit on another shape selects it when the adapter holds it and sends
            // that point; a tap off every shape clears the selection and sends null. Each listener
            // is cast to PoiSelectionHandler.
            if (adapter != null) {
                shapes.entries.iterator().forEach { (key, shape) ->
                    if (shape.hitRegion.contains(x.toInt(), y.toInt())) {
                        if (adapter!!.selectedId == key) {
                            adapter!!.selectedId = -1
                            listeners.forEach { (it as PoiSelectionHandler).setSelectedPoi(this, null) }
                        } else {
                            if (adapter!!.points.containsKey(key)) {
                                adapter!!.selectedId = key
                            } else {
                                adapter!!.selectedId = -1
                            }
                            listeners.forEach {
                                (it as PoiSelectionHandler).setSelectedPoi(
                                    this,
                                    adapter!!.points[key]
                                )
                            }
                        }
                        invalidate()
                        return true
                    }
                }
                adapter!!.selectedId = -1
                listeners.map { (it as PoiSelectionHandler).setSelectedPoi(this, null) }
                return true
            } else {
                return false
            }
        }

        /**
         * Lets outside code move the view to LOADED, the state onDraw needs before it draws
         * markers.
         */
        @JvmStatic
        fun InteractiveImageView.setState(state: LoadState) {
            this.state = state
        }

        /**
         * Needed after updateLayout or adapter changes, since the shapes hold view coordinates
         * computed from scale and offset.
         */
        @JvmStatic
        fun InteractiveImageView.refreshShapes() {
            rebuildShapes()
        }
    }
}
