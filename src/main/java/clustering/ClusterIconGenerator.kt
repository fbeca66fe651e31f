/*
 * Produces map marker bitmaps: a numbered circle for clusters and a composed icon for single
 * items. The circle background and the base drawables are rasterised once at construction and
 * reused. createClusterIcon copies the circle and writes the item count on it. createItemIcon
 * picks a source bitmap, either loaded over the network when enabled or a local drawable chosen
 * from the item's state, and passes it through composeIcon, which adds rotation, a selection halo
 * and a direction arrow. The network path uses Glide's blocking get(), so it holds the calling
 * thread until the image is loaded.
 */
package clustering

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.trackmap.UnitMarker
import online.iotplatform.iotsolution.R
import com.bumptech.glide.Glide as ImageLoader
import utils.ImageUrlGlideModel
import utils.ViewUtils
import kotlin.math.cos
import kotlin.math.sin

/**
 * Implementation of the [IconGenerator] that creates Bitmap icons for clusters and cluster items.
 */
class ClusterIconGenerator<T : ClusterItem>(private val context: Context) : IconGenerator<T> {

    // Base icons for the cluster items
    private val navigationIcon: Bitmap = getBitmapFromDrawable(R.drawable.ic_unit_navigation)
    private val stopIcon: Bitmap = getBitmapFromDrawable(R.drawable.ic_unit_stop)
    private val stopIgnitionIcon: Bitmap = getBitmapFromDrawable(R.drawable.ic_unit_stop_with_ignition)
    private val arrowIcon: Bitmap = getBitmapFromDrawable(R.drawable.ic_arrow_direction)

    /**
     * Starts false, so items use local drawables until setUseNetworkIcons(true) is called.
     */
    private var useNetworkIcons = false

    /**
     * Drawn once in init and never drawn on afterwards; createClusterIcon draws on a copy.
     */
    private val circleBitmap: Bitmap = Bitmap.createBitmap(ViewUtils.dp(44f), ViewUtils.dp(44f), Bitmap.Config.ARGB_8888)
    private val textPaint: Paint

    init {
        circleBitmap.eraseColor(Color.TRANSPARENT)

        val canvas = Canvas(circleBitmap)

        // The circle is centred at half the bitmap size, and the radius is 2dp smaller so the
        // stroke is not clipped. At 3x density: centre 66px, radius 60px, and the 6px stroke
        // reaches 63px, which stays inside 66px.
        val circlePadding = ViewUtils.dp(44f) shr 1
        val radius = circlePadding - ViewUtils.dp(2f)

        var paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = ContextCompat.getColor(context, R.color.colorPrimary)
        paint.style = Paint.Style.FILL
        paint.isFilterBitmap = true
        canvas.drawCircle(circlePadding.toFloat(), circlePadding.toFloat(), radius.toFloat(), paint)

        // The same paint is reused, so the white stroke is drawn over the primary-colour fill.
        paint.color = Color.WHITE
        paint.strokeWidth = ViewUtils.dp(2f).toFloat()
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        canvas.drawCircle(circlePadding.toFloat(), circlePadding.toFloat(), radius.toFloat(), paint)

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = Color.WHITE
        textPaint.style = Paint.Style.FILL
        textPaint.textSize = ViewUtils.dp(16f).toFloat()
        textPaint.typeface = Typeface.DEFAULT
    }

    /**
     * Rasterises the drawable at its intrinsic size. The !! throws if the resource cannot be
     * loaded, and createBitmap throws if the intrinsic width or height is not positive.
     */
    private fun getBitmapFromDrawable(drawableRes: Int): Bitmap {
        val drawable: Drawable = ContextCompat.getDrawable(context, drawableRes)!!
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Compose a final bitmap icon with optional rotation, selection background, and direction arrow.
     */
    private fun composeIcon(
        icon: Bitmap,
        menuIcon: Bitmap,
        degree: Int,
        isRenderArrow: Boolean,
        minSize: Int,
        isSelected: Boolean,
        shouldRotate: Boolean
    ): Bitmap {
        val iconW = icon.width
        val iconH = icon.height

        var menuIconBitmapH = 0
        var finalMinSize = minSize

        // The canvas grows by the arrow's height so the arrow can sit outside the icon. For
        // example, a minSize of 135px with a 30px arrow gives 165px.
        if (isRenderArrow) {
            menuIconBitmapH = menuIcon.height
            finalMinSize += menuIconBitmapH
        }

        val finalIconBitmap = Bitmap.createBitmap(finalMinSize, finalMinSize, icon.config!!)

        var sourceIcon: Bitmap = icon
        // Rotating with a matrix enlarges the bitmap's bounds for angles that are not multiples of
        // 90°. Centring below uses sourceIcon's own size, so the icon stays centred.
        if (shouldRotate) {
            val matrix = Matrix()
            matrix.postRotate(degree.toFloat())
            sourceIcon = Bitmap.createBitmap(icon, 0, 0, iconW, iconH, matrix, true)
        }

        val iconCanvas = Canvas(finalIconBitmap)
        iconCanvas.drawColor(Color.TRANSPARENT)

        val fix = finalMinSize / 2
        iconCanvas.drawBitmap(
            sourceIcon,
            (fix - sourceIcon.width / 2).toFloat(),
            (fix - sourceIcon.height / 2).toFloat(),
            null
        )

        // With no halo and no arrow, the centred icon is already the result.
        if (!isSelected && !isRenderArrow) {
            return finalIconBitmap
        }

        val selectedOuterPadding = ViewUtils.dp(5.0f)
        // finalIconBitmap is square and the same size as output, so it is drawn at offset 0.
        val iconDim = if (finalIconBitmap.height > finalIconBitmap.width) {
            finalIconBitmap.height
        } else {
            finalIconBitmap.width
        }

        val output = Bitmap.createBitmap(finalMinSize, finalMinSize, finalIconBitmap.config!!)
        val canvas = Canvas(output)

        val cx = canvas.width / 2
        val cy = canvas.height / 2

        if (isSelected) {
            val paint = Paint()
            paint.color = ContextCompat.getColor(context, R.color.colorPrimary)
            // Alpha 77 of 255 gives a translucent halo. Its radius leaves out the arrow height, so
            // it covers only the icon area.
            paint.alpha = 77
            paint.isAntiAlias = true
            canvas.drawCircle(
                cx.toFloat(),
                cy.toFloat(),
                (finalMinSize - menuIconBitmapH) / 2f,
                paint
            )
        }

        canvas.drawBitmap(
            finalIconBitmap,
            (cx - iconDim / 2).toFloat(),
            (cy - iconDim / 2).toFloat(),
            null
        )

        if (isRenderArrow) {
            // The arrow centre lies on a circle around the icon centre. The angle is shifted by
            // −90° because on a canvas whose y axis points down, −90° points up, so a heading of 0
            // means north. At degree 0, cos is 0 and sin is −1, which puts the arrow at (cx, cy −
            // offset1). The canvas is then rotated about that point so the arrow faces the
            // heading.
            val offset1 = cy - menuIconBitmapH / 2 + selectedOuterPadding
            val angle = (degree - 90) * Math.PI / 180.0
            val cNavigateX = (cx + (offset1 * cos(angle))).toFloat()
            val cNavigateY = (cy + (offset1 * sin(angle))).toFloat()
            canvas.rotate(degree.toFloat(), cNavigateX, cNavigateY)
            canvas.drawBitmap(
                menuIcon,
                cNavigateX - menuIconBitmapH / 2,
                cNavigateY - menuIconBitmapH / 2,
                null
            )
        }

        return output
    }

    /**
     * Counts above 99 are shown as "99+". The text is centred horizontally. The baseline is set a
     * quarter of the 16dp text size below the middle, so the glyphs appear vertically centred.
     */
    override fun createClusterIcon(cluster: Cluster<T>): Bitmap {
        val bmp = Bitmap.createBitmap(circleBitmap)
        val canvas = Canvas(bmp)
        val size = cluster.items.size
        val text = if (size > 99) ViewUtils.formatCount(99) + "+" else ViewUtils.formatCount(size)
        val textWidth = textPaint.measureText(text)
        canvas.drawText(
            text,
            (canvas.width - textWidth) * 0.5f,
            (canvas.height + ViewUtils.dp(16.0f) / 2) * 0.5f,
            textPaint
        )
        return bmp
    }

    override fun createItemIcon(clusterItem: T): Bitmap {
        // Items that are not UnitMarker get defaults: no rotation, no arrow and no selection.
        val degree = if (clusterItem is UnitMarker) clusterItem.rotation ?: 0 else 0
        val isRotated = (clusterItem as? UnitMarker)?.rotated ?: false
        val isRenderArrow = (clusterItem as? UnitMarker)?.showDirection ?: false
        val isSelected = (clusterItem as? UnitMarker)?.selected ?: false

        val iconUrl = (clusterItem as? UnitMarker)?.iconUrl
        // The URL must contain "?sid=". Without it, sid is null, and the catch below falls back
        // to the default icon.
        val imageUrl = iconUrl?.split("?sid=")?.get(0)
        val sid = iconUrl?.split("?sid=")?.getOrNull(1)

        if (useNetworkIcons) {
            try {
                // The image is loaded synchronously and centre-cropped to 30dp. Any failure,
                // including the NullPointerException when sid is missing, goes to the catch.
                val b = ImageLoader.with(context)
                    .asBitmap()
                    .load(ImageUrlGlideModel(imageUrl ?: "", sid!!))
                    .override(ViewUtils.dp(30.0f), ViewUtils.dp(30.0f))
                    .placeholder(R.drawable.ic_car_default)
                    .centerCrop()
                    .submit(ViewUtils.dp(30.0f), ViewUtils.dp(30.0f))
                    .get()!!

                val compose = composeIcon(
                    icon = b,
                    menuIcon = arrowIcon,
                    degree = degree,
                    isRenderArrow = isRenderArrow,
                    minSize = ViewUtils.dp(45f),
                    isSelected = isSelected,
                    shouldRotate = isRotated
                )
                return compose
            } catch (e: Exception) {
                // The fallback is returned without composition, so it is never rotated,
                // highlighted or given an arrow.
                return getBitmapFromDrawable(R.drawable.ic_car_default)
            }
        }

        // An active item uses the navigation icon turned to its rotation. Otherwise the ignition
        // stop icon is used when the item is visible, and the plain stop icon when it is not; both
        // stay at 0°.
        val isActive = clusterItem is UnitMarker && clusterItem.active
        var icon = if (clusterItem is UnitMarker && clusterItem.visible) stopIgnitionIcon else stopIcon
        if (isActive) {
            icon = navigationIcon
        }
        var bitmapDegree = 0
        if (isActive) {
            bitmapDegree = (clusterItem as UnitMarker).rotation ?: 0
        }

        // isRenderArrow is false, so menuIcon is never drawn on this path.
        val compose = composeIcon(
            icon = icon,
            menuIcon = icon,
            degree = bitmapDegree,
            isRenderArrow = false,
            minSize = ViewUtils.dp(45f),
            isSelected = isSelected,
            shouldRotate = true
        )
        return compose
    }

    /**
     * Set whether to use network-loaded icons or local drawables.
     */
    fun setUseNetworkIcons(enabled: Boolean) {
        // Only later createItemIcon calls are affected; bitmaps already produced stay unchanged.
        useNetworkIcons = enabled
    }
}
