/*
 * Maps the compose screens' older dimension and colour names onto the shared theme, so both sets
 * of names read the same values.
 */
package com.jalberix.bravaro.presentation.compose.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import theme.AppDefaults
import theme.AppTheme

/** The compose screens' spacings, text sizes and colours under their older names (theme.AppDefaults / AppTheme). */
val dimenPaddingLarge: Dp = AppDefaults.padding
val dimenPaddingNormal: Dp = AppDefaults.paddingMedium
val dimenPaddingSmall: Dp = AppDefaults.paddingSmall
val dimenSpaceExtraSmall: Dp = AppDefaults.spacingSmall
val dimenSpaceLarge: Dp = AppDefaults.iconSpacing
val dimenTextNormal: TextUnit = AppDefaults.textSize
val dimenTextSmall: TextUnit = AppDefaults.subtitleTextSize

/**
 * Colours are composable getters because AppTheme.colors can only be read in composable code; the
 * sizes are plain values set once when the file is first loaded.
 */
val colorBackgroundApp: Color @Composable get() = AppTheme.colors.screenBackground
val colorTextDefault: Color @Composable get() = AppTheme.colors.textPrimary
val colorTextSecondary: Color @Composable get() = AppTheme.colors.textSecondary

/** The app's theme under its older name. */
@Composable
fun BravaroTheme(content: @Composable () -> Unit) = AppTheme(content = content)

