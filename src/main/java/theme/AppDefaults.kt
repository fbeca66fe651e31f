/*
 * Declares the spacing, size and text-size constants of the Compose screens. AppDefaults holds the
 * main set, with many names sharing one value. The top-level values below either alias its members
 * or repeat a literal. Only adjustedTextSize depends on the running composition, reading the font
 * scale from LocalDensity.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Sizes shared by the app's Compose screens. Members read as a property or a call are both given. */
object AppDefaults {
    // paddings
    val padding = 16.dp
    /**
     * A function that returns a property gives that property's value, so changing the property
     * changes both.
     */
    fun padding(): Dp = padding
    val horizontalPadding = 16.dp
    fun horizontalPadding(): Dp = horizontalPadding
    val horizontal = 16.dp
    val vertical = 8.dp
    val verticalPadding = 8.dp
    val startPadding = 16.dp
    val topPadding = 16.dp
    fun bottomPadding(): Dp = 16.dp
    fun titleTopPadding(): Dp = 24.dp
    val sidePadding = 16.dp
    val smallPadding = 8.dp
    val paddingSmall = 8.dp
    val paddingMedium = 12.dp
    val largePadding = 24.dp
    /**
     * Unlike the other paddings, this is a plain Float with no dp unit, and the caller decides how
     * to apply it.
     */
    fun largerPadding(): Float = 32f
    fun contentPadding(): Dp = 16.dp
    fun contentEndPadding(): Dp = 16.dp
    fun gridVerticalPadding(): Dp = 8.dp
    val itemPaddingEnd = 16.dp
    val itemPaddingVertical = 12.dp
    val endPaddingExpanded = 48.dp
    val buttonPadding = 12.dp
    fun buttonPadding(): Dp = buttonPadding
    fun small(): Dp = 8.dp
    fun medium(): Dp = 16.dp

    // spacings
    val spacing = 8.dp
    fun spacing(): Dp = spacing
    val spacingSmall = 4.dp
    fun spacingSmall(): Dp = spacingSmall
    val smallSpacing = 4.dp
    val spacingMedium = 12.dp
    fun spacingMedium(): Dp = spacingMedium
    val spacingLarge = 24.dp
    fun spacingLarge(): Dp = spacingLarge
    val largeSpacing = 24.dp
    fun largeSpacing(): Dp = largeSpacing
    fun sectionSpacing(): Dp = 24.dp
    fun itemSpacing(): Dp = 8.dp
    fun fieldSpacing(): Dp = 16.dp
    val iconSpacing = 16.dp
    fun iconSpacing(): Dp = iconSpacing
    fun endSpacing(): Dp = 16.dp
    val itemStartSpacing = 16.dp
    val itemEndSpacing = 16.dp
    val spacerWidth = 8.dp
    val spacerHeight = 8.dp

    // heights and sizes
    val itemPadding = 56.dp
    val itemHeight = 56.dp
    fun itemHeight(): Dp = itemHeight
    val rowHeight = 56.dp
    fun rowHeight(): Dp = rowHeight
    val fieldHeight = 56.dp
    val dividerHeight = 1.dp
    fun dividerHeight(): Dp = dividerHeight
    val elevation = 4.dp
    fun elevation(): Dp = elevation
    val cornerRadius = 8.dp
    val buttonCornerRadius = 4.dp
    val iconButtonSize = 48.dp
    /**
     * A plain Int of 48, alongside iconButtonSize's 48.dp.
     */
    fun buttonSize(): Int = 48
    fun iconCellSize(): Dp = 56.dp
    fun unitIconSize(): Dp = 40.dp

    // text sizes
    val textSize = 16.sp
    /**
     * Same value as the property above, given as a call.
     */
    fun textSize(): TextUnit = textSize
    fun fontSize(): TextUnit = 16.sp
    val textFontSize = 16.sp
    val bodyTextSize = 16.sp
    fun bodyTextSize(): TextUnit = bodyTextSize
    val smallTextSize = 12.sp
    fun smallTextSize(): TextUnit = smallTextSize
    val titleFontSize = 20.sp
    fun titleFontSize(): TextUnit = titleFontSize
    val titleTextSize = 20.sp
    fun subtitleFontSize(): TextUnit = 14.sp
    val subtitleTextSize = 14.sp
    val tabTextSize = 14.sp
    val snackbarTextSize = 14.sp
    val searchTextSize = 16.sp
    val inputTextSize = 16.sp
    fun menuTextSize(): TextUnit = 16.sp
    fun itemTextSize(): TextUnit = 16.sp
    val buttonTextSize = 14.sp
    /** Button text size in sp, as a number; [toTextUnit] makes the TextUnit. */
    fun buttonTextSize(): Float = 14f

    /**
     * Composable because AppTheme.colors reads a composition local, giving the divider colour of
     * the active scheme.
     */
    @Composable
    fun dividerColor(): Color = AppTheme.colors.divider
}

/**
 * Turns a number into sp; buttonTextSize().toTextUnit() gives 14.sp.
 */
fun Float.toTextUnit(): TextUnit = this.sp

/**
 * Values that read AppDefaults follow its changes. Literal ones, such as sectionSpacing, do not
 * follow even where the number is equal.
 */
val smallSpacing = AppDefaults.smallSpacing
val defaultSpacing = AppDefaults.spacing
val sectionSpacing = 24.dp
val sectionTopSpacing = 24.dp
val sectionBottomSpacing = 8.dp
val itemHeight = AppDefaults.itemHeight
val iconPadding = 16.dp
val horizontalPadding = AppDefaults.horizontalPadding
val defaultPadding = AppDefaults.padding
val contentPadding = 16.dp
val defaultTextSize = AppDefaults.textSize
val bodyTextSize = AppDefaults.bodyTextSize
val smallTextSize = AppDefaults.smallTextSize
val badgeTextSize = 10.sp
val spacingSmall = AppDefaults.spacingSmall
val badgeSpacing = 4.dp
val endPadding = 16.dp
val bottomPadding = 16.dp
val pAll = 16.dp
val buttonsPadding = 8.dp
val dialogPadding = 24.dp
val dialogWidth = 280.dp
val spacerHeight = AppDefaults.spacerHeight
val buttonHeight = 48.dp
val buttonCornerRadius = AppDefaults.buttonCornerRadius
val titleTextSize = AppDefaults.titleTextSize
val dialogTitleTextSize = 20.sp
val buttonFontSize = 14.sp
val infoTextSize = 12.sp
val speedTextSize = 14.sp
val textLarge = 18.sp
val textMedium = 14.sp
val selectionColor = Color(0xFF0096E6)

/** The given size scaled down when the user's font scale is large, so fixed rows keep their text. */
@Composable
fun adjustedTextSize(size: TextUnit): TextUnit {
    val scale = androidx.compose.ui.platform.LocalDensity.current.fontScale
    // Divides only when the scale is above 1. At fontScale 1.25, 16.sp becomes 12.8.sp, which
    // renders at the size 16.sp has at scale 1. At scale 1 or below, the size is returned as
    // given.
    return if (scale > 1f) (size.value / scale).sp else size
}
