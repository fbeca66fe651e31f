/*
 * Loads a remote icon as a bitmap through Glide and shows it in Compose once it arrives. The URL
 * is split at "?sid=" into an address and a value, which go with the display density into
 * ImageUrlGlideModel. Glide scales the bitmap to fit the requested size and delivers it to a
 * CustomTarget that writes remembered state, which triggers recomposition. Nothing is drawn until
 * a bitmap is present, and an optional bordered circular backdrop can wrap the image.
 */
package app.ui.glideimage

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import online.iotplatform.iotsolution.R
import theme.AppTheme
import utils.ImageUrlGlideModel
import utils.ViewUtils

@Composable
fun GlideImageView(
    iconUrl: String,
    size: Int = 30,
    enabled:Boolean = true,
    modifier: Modifier = Modifier,
    bordered: Boolean = false,
) {

    // Kept in remember so the loaded bitmap survives recomposition; null means no image yet or a
    // cleared request.
    val imageBitmap = remember { mutableStateOf<Bitmap?>(null) }
    // Split the URL into the image URL and the value of its "sid" parameter
    val imageStr = iconUrl.split("?sid=")
    // For "a.png?sid=x1" the parts are "a.png" and "x1"; without "?sid=" there is one part, so the
    // value is "". If "?sid=" occurs twice there are three parts and the value is also "".
    val model = ImageUrlGlideModel(
        imageStr[0] ?: "",  // Image URL
        if (imageStr.size == 2) imageStr[1] else "",  // "sid" value
        LocalContext.current.resources.displayMetrics.density  // Display density
    )
    // Configure Glide request
    Glide
        .with(LocalContext.current)
        .asBitmap()
        .placeholder(R.drawable.ic_car_default)
        .load(model)
        .override(ViewUtils.dpToPx(size.toFloat()))  // Set image size
        .fitCenter()
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                // When the image is successfully loaded, update the state
                imageBitmap.value = resource
            }

            // The bitmap is dropped from state when the request is cleared, as Glide may reuse it.
            override fun onLoadCleared(placeholder: Drawable?) {
                imageBitmap.value = null
            }
        })
    // While the state is null this composable emits nothing, so it takes no layout space.
    if(imageBitmap.value != null){
        // When bordered, the box is a fixed 36 dp circle with a 0.5 dp border and a themed
        // background; otherwise it uses a bare Modifier.
        Box(modifier = if(bordered) Modifier
            .border(0.5.dp, AppTheme.colors.iconBorder(), CircleShape)
            .size(36.dp)
            .background(AppTheme.colors.iconBackground(), RoundedCornerShape(50.dp)) else Modifier, contentAlignment = Alignment.Center) {
            modifier.size(size.dp)
            // ContentScale.Fit keeps the aspect ratio, and a disabled icon is drawn at half
            // opacity.
            Image(
                modifier = modifier,
                bitmap = imageBitmap.value!!.asImageBitmap(),
                contentDescription = "",
                contentScale = ContentScale.Fit,
                alpha = if(enabled) 1f else 0.5f
            )
        }
    }
}
