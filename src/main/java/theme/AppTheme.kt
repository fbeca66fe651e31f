/*
 * Provides colours to Compose through a composition local. AppTheme picks the light or dark
 * scheme, provides it through LocalAppColors and passes its Material colours to MaterialTheme.
 * AppTheme.colors then reads the scheme inside any composable below, and SurfaceCard wraps content
 * in that theme and a Surface. AppColorScheme computes each colour once on construction from
 * isDark, and the companion's Light and Dark are the two instances the theme provides.
 */
package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The app's Compose theme: one colour scheme for the light and one for the dark mode (the mode
 * follows the configuration that the theme setting sets), read by the screens through
 * [AppTheme.colors]. Sizes live in [AppDefaults], text styles in [AppTextStyles], fixed colours in
 * [AppColors].
 */
object AppTheme {
    /**
     * The property and both functions return the same provided scheme and work only during
     * composition. ReadOnlyComposable marks them as reads that emit no group of their own.
     */
    val colors: AppColorScheme
        @Composable
        @ReadOnlyComposable
        get() = LocalAppColors.current

    @Composable
    @ReadOnlyComposable
    fun colors(): AppColorScheme = LocalAppColors.current

    @Composable
    @ReadOnlyComposable
    fun getColorScheme(): AppColorScheme = LocalAppColors.current
}

/**
 * Reads outside AppTheme get this default, a light scheme separate from AppColorScheme.Light but
 * with the same colours. Because it is static, changing the provided scheme recomposes the whole
 * content below, not only the readers.
 */
internal val LocalAppColors = staticCompositionLocalOf { AppColorScheme(false) }

@Composable
fun AppTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    // Reuses the companion's instances, so a mode switch swaps between two fixed objects instead
    // of building a scheme.
    val scheme = if (darkTheme) AppColorScheme.Dark else AppColorScheme.Light
    CompositionLocalProvider(LocalAppColors provides scheme) {
        // Material components below get the same primary, background and surface colours as the
        // app's scheme.
        MaterialTheme(colors = scheme.material, content = content)
    }
}

/** Themed card every ComposeView of the app starts with: the theme plus a surface under the content. */
@Composable
fun SurfaceCard(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    AppTheme {
        // These arguments are evaluated inside AppTheme's content, so they read the provided
        // scheme, not the default.
        Surface(modifier = modifier, color = AppTheme.colors.background, contentColor = AppTheme.colors.textPrimary) {
            content()
        }
    }
}

/** Colours of one mode (light or dark). Members read as a property or a call are both given. */
class AppColorScheme(val isDark: Boolean) {
    /**
     * Each colour is given as two ARGB Long values. For background, a dark scheme takes 0xFF121212
     * and a light one 0xFFFFFFFF.
     */
    private fun pick(light: Long, dark: Long) = Color(if (isDark) dark else light)

    val primary = Color(0xFF0096E6)
    val primaryDark = Color(0xFF006EA9)
    val secondary = pick(0xFF26A69A, 0xFF4DB6AC)
    val onPrimary = Color.White
    val background = pick(0xFFFFFFFF, 0xFF121212)
    fun background() = background
    val screenBackground = pick(0xFFF5F5F5, 0xFF000000)
    val splashBackground = pick(0xFFFFFFFF, 0xFF121212)
    val surface = pick(0xFFFFFFFF, 0xFF1E1E1E)
    val onSurface = pick(0xFF212121, 0xFFEEEEEE)
    /**
     * Properties are set in declaration order, so aliases and material must stay below the values
     * they read. One moved above would read its source before that source is set.
     */
    val itemBackground = surface
    val selected = pick(0xFFE3F2FD, 0xFF263238)
    val overlay = Color(0x99000000)

    val textPrimary = pick(0xFF212121, 0xFFEEEEEE)
    fun textPrimary() = textPrimary
    val text = textPrimary
    val primaryText = textPrimary
    val textSecondary = pick(0xFF757575, 0xFFB0B0B0)
    val secondaryText = textSecondary
    val textInactive = pick(0xFF9E9E9E, 0xFF8A8A8A)
    val textDisabled = pick(0xFFBDBDBD, 0xFF616161)
    val textActive = primary
    val textAccent = primary
    val textHint = pick(0xFF9E9E9E, 0xFF757575)
    val hint = textHint
    val hintText = textHint
    val placeholderText = textHint
    val infoText = textSecondary
    val inputText = textPrimary
    val inputBackground = pick(0xFFF5F5F5, 0xFF2A2A2A)

    val divider = pick(0xFFE0E0E0, 0xFF333333)
    val border = pick(0xFFBDBDBD, 0xFF424242)
    val veryWeak = pick(0xFFF0F0F0, 0xFF2C2C2C)
    val disabled = pick(0xFFBDBDBD, 0xFF616161)
    val himalaya = Color(0xFF6B5E2E)
    val ironside = Color(0xFF4D5358)

    val icon = pick(0xFF757575, 0xFFBDBDBD)
    val iconTint = icon
    val iconActive = primary
    val iconInactive = pick(0xFF9E9E9E, 0xFF757575)
    val iconBorder = pick(0xFFE0E0E0, 0xFF424242)
    fun iconBorder() = iconBorder
    val iconBackground = pick(0xFFF5F5F5, 0xFF2A2A2A)
    fun iconBackground() = iconBackground
    val widgetIcon = pick(0xFF757575, 0xFFBDBDBD)
    fun widgetIcon() = widgetIcon
    val widgetIconActive = Color(0xFF43A047)
    fun widgetIconActive() = widgetIconActive
    fun speedIcon() = primary
    fun parkingIcon() = primary

    val menuBackground = surface
    fun menuBackground() = menuBackground
    fun menuText() = textPrimary
    val appBarBackground = pick(0xFFFFFFFF, 0xFF1E1E1E)
    val appBarContent = textPrimary
    val dialogBackground = surface
    val dialogScrim = Color(0x52000000)
    val alertBackground = pick(0xFFFFEBEE, 0xFF4A1F1F)
    val onSnackbar = Color.White
    val badge = Color(0xFFE53935)
    val badgeBackground = badge
    val onBadge = Color.White

    /** Message ages in the message list: fresh messages stand out, old ones fade. */
    val recentMessage = Color(0xFF43A047)
    val hourOldMessage = Color(0xFF0096E6)
    val dayOldMessage = Color(0xFFFB8C00)
    val oldMessage = Color(0xFFE53935)

    fun text() = text
    fun secondaryText() = secondaryText
    fun appBarBackground() = appBarBackground
    fun appBarContent() = appBarContent
    val buttonBackground = primary
    val buttonContent = Color.White
    val disabledButtonBackground = pick(0xFFE0E0E0, 0xFF424242)
    val disabledButtonContent = pick(0xFF9E9E9E, 0xFF757575)
    val iconColor = icon
    val disabledIconColor = pick(0xFFBDBDBD, 0xFF616161)

    val accent = AccentColors(primary)
    fun accent() = accent
    val buttons = ButtonColors(primary)
    val playbackButton = PlaybackButtonColors(primary, pick(0xFFE0E0E0, 0xFF424242), Color.White)
    val selection = SelectionColors(primary)
    val indicators = IndicatorColors(Color(0xFFE53935))
    /**
     * Unlike the other groups, icons() builds a new IconColors on each call.
     */
    fun icons() = IconColors(icon)
    val statusColors = StatusColors(Color(0xFFE53935), Color(0xFF43A047))

    /**
     * Built once per scheme from the values above, with darkColors or lightColors chosen by
     * isDark.
     */
    val material: Colors = if (isDark) {
        darkColors(primary = primary, primaryVariant = primaryDark, secondary = secondary,
            background = background, surface = surface, onPrimary = onPrimary, onSurface = onSurface)
    } else {
        lightColors(primary = primary, primaryVariant = primaryDark, secondary = secondary,
            background = background, surface = surface, onPrimary = onPrimary, onSurface = onSurface)
    }

    class AccentColors(val primary: Color) {
        val main = primary
        fun primary() = primary
    }
    class ButtonColors(val primary: Color)
    class PlaybackButtonColors(val primary: Color, val secondary: Color, val onPrimary: Color)
    class SelectionColors(val content: Color)
    class IndicatorColors(val alert: Color)
    class IconColors(private val color: Color) {
        fun tint() = color
    }
    class StatusColors(val error: Color, val success: Color)

    companion object {
        /**
         * The two schemes AppTheme provides, each built once when the companion is first used.
         */
        val Light = AppColorScheme(false)
        val Dark = AppColorScheme(true)
    }
}
