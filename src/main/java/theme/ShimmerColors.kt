package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color

// The colours of the loading skeletons, from the theme.

@Composable
fun cardColor(): Color = ThemeColors.cardBackground()

@Composable
fun backgroundColor(): Color = ThemeColors.backgroundColor()

@Composable
fun sectionColor(): Color = ThemeColors.surface()

/** The dimmed look of a skeleton block. */
fun Modifier.activeOpacity(): Modifier = alpha(0.5f)
