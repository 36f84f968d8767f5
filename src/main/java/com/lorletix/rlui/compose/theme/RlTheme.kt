/*
 * Installs the RLUI Compose theme by providing icons, indication, image loading, animation,
 * logging, haptics, view configuration and the dark-theme flag as composition locals for content.
 * RlTheme first provides the haptics channel, then calls RlBaseTheme inside that scope, which sets
 * the rest in one provider. Most RlBaseTheme parameters default to the current locals, so a nested
 * call only needs the values it changes; haptics and darkTheme instead fall back to
 * RlHaptics.default and the system setting.
 */
package com.lorletix.rlui.compose.theme

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import com.lorletix.rlui.compose.image.model.ImageLoadingSpec
import com.lorletix.rlui.compose.image.model.LocalRlImageLoadingSpec
import com.lorletix.rlui.compose.indication.LocalRlHaptics
import com.lorletix.rlui.compose.indication.LocalRlHapticsChannel
import com.lorletix.rlui.compose.indication.LocalRlIndicationConfig
import com.lorletix.rlui.compose.indication.RlHaptics
import com.lorletix.rlui.compose.indication.RlHapticsChannel
import com.lorletix.rlui.compose.indication.RlIndicationConfig
import com.lorletix.rlui.compose.log.abstract_.LocalRlLogging
import com.lorletix.rlui.compose.log.abstract_.NoLogging
import com.lorletix.rlui.compose.log.abstract_.RlLogging
import com.lorletix.rlui.compose.theme.primitive.LocalRlAnimationSpec
import com.lorletix.rlui.compose.theme.primitive.RlAnimation

/**
 * Icons must be passed, while log and animation default to NoLogging and RlAnimation.Default
 * rather than the current locals, so nesting RlTheme without them resets both; indications, image
 * loading, view configuration and the haptics channel carry over from the enclosing scope.
 */
@Composable
fun RlTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    icons: RlIcons,
    indications: RlIndicationConfig = LocalRlIndicationConfig.current,
    imageLoadingSpec: ImageLoadingSpec = LocalRlImageLoadingSpec.current,
    animation: RlAnimation = RlAnimation.Default,
    viewConfiguration: ViewConfiguration = LocalViewConfiguration.current,
    log: RlLogging = NoLogging,
    hapticsChannel: RlHapticsChannel = LocalRlHapticsChannel.current,
    haptics: @Composable () -> RlHaptics = { RlHaptics.default },
    content: @Composable () -> Unit,
) {
  CompositionLocalProvider(
      LocalRlHapticsChannel provides hapticsChannel,
  ) {
    // Haptics are resolved inside the provider so they see the given channel
    RlBaseTheme(
        log = log,
        icons = icons,
        indications = indications,
        imageLoadingSpec = imageLoadingSpec,
        viewConfiguration = viewConfiguration,
        animation = animation,
        haptics = haptics(),
        darkTheme = darkTheme,
        content = content,
    )
  }
}

/**
 * Providing every local in one call means content sees them together. LocalIndication and
 * LocalRlIndicationConfig both come from indications, so passing a new config also swaps the
 * platform default indication, and darkTheme is what later reads of LocalIsDarkTheme return.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RlBaseTheme(
    log: RlLogging = LocalRlLogging.current,
    icons: RlIcons = LocalRlIcons.current,
    indications: RlIndicationConfig = LocalRlIndicationConfig.current,
    imageLoadingSpec: ImageLoadingSpec = LocalRlImageLoadingSpec.current,
    animation: RlAnimation = LocalRlAnimationSpec.current,
    viewConfiguration: ViewConfiguration = LocalViewConfiguration.current,
    haptics: RlHaptics = RlHaptics.default,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
  // A null overscroll configuration turns off the overscroll effect. Standard clickables pick up the joint
  // indication from the default indication config.
  CompositionLocalProvider(
      LocalIndication provides indications.default.jointIndication,
      LocalIsDarkTheme provides darkTheme,
      LocalOverscrollConfiguration provides null,

      // Populate the custom CompositionLocals
      LocalRlAnimationSpec provides animation,
      LocalRlLogging provides log,
      LocalRlHaptics provides haptics,
      LocalRlIcons provides icons,
      LocalRlImageLoadingSpec provides imageLoadingSpec,
      LocalRlIndicationConfig provides indications,

      LocalViewConfiguration provides viewConfiguration,
      content = content,
  )
}
