package com.lorletix.ocui.compose.theme

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.Density
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import com.lorletix.ocui.compose.systemfontsize.LocalOCSystemFontSize
import com.lorletix.ocui.compose.systemfontsize.OCSystemFontSize

/**
 * Compose root view that stays empty until setContent is called. The public constructor disposes
 * the composition when the view tree lifecycle is destroyed, not on detach.
 */
class OCComposeRootView private constructor(
    context: Context,
    attrs: AttributeSet?,
    viewCompositionStrategy: ViewCompositionStrategy,
) : AbstractComposeView(context, attrs) {

  /**
   * The Compose [MutableState] holding the current content function. This is replaced when
   * [setContent] is called.
   */
  private val rootViewState: MutableState<(@Composable () -> Unit)?> = mutableStateOf(null)

  /** Prevent creating composition if the content has not been set. */
  public override var shouldCreateCompositionOnAttachedToWindow = false
    /**
     * Only this class or subclasses can flip it. setContent turns it on so that a later attach
     * builds the composition.
     */
    protected set

  init {
    // DisposeOnDetachedFromWindowOrReleasedFromPool is already the default; only other strategies
    // need to be set.
    if (viewCompositionStrategy !=
        ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool) {
      setViewCompositionStrategy(viewCompositionStrategy)
    }
  }

  /** The main [OCComposeRootView] constructor. @see AbstractComposeView. */
  public constructor(
      context: Context
  ) : this(context, null, ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed) {}

  /**
   * Shows the current content with an unscaled font density and the system font size, inside the
   * kit's Compose root (RL theme, indications, haptics), which every OC component reads.
   */
  @Composable
  override fun Content() {
    // With no content set, nothing is emitted.
    rootViewState.value?.let {
      CompositionLocalProvider(
          LocalDensity provides Density(LocalDensity.current.density, 1.0f),
          LocalOCSystemFontSize provides OCSystemFontSize(),
      ) {
        OCComposeRoot { it() }
      }
    }
  }

  /**
   * Throws IllegalStateException if lifecycleOwner is already destroyed. A null owner skips the
   * check and leaves the view tree owner untouched.
   */
  public fun setContent(lifecycleOwner: LifecycleOwner? = null, content: @Composable () -> Unit) {
    /** If lifecycleOwner is currently in Lifecycle.DESTROYED we should fail fast. */
    check(lifecycleOwner?.lifecycle?.currentState != Lifecycle.State.DESTROYED) {
      "Cannot create a presenter for a destroyed activity"
    }

    lifecycleOwner?.let { setViewTreeLifecycleOwnerIfUnset(it) }
    // Set before the attach check so that a view attached later still composes on attach.
    shouldCreateCompositionOnAttachedToWindow = true
    rootViewState.value = content
    // When detached, composition is deferred to attach.
    if (isAttachedToWindow) {
      createComposition()
    }
  }

  /**
   * An owner already found for this view is kept. The argument only fills the gap when none
   * exists.
   */
  private fun setViewTreeLifecycleOwnerIfUnset(lifecycleOwner: LifecycleOwner) {
    if (findViewTreeLifecycleOwner() == null) {
      setViewTreeLifecycleOwner(lifecycleOwner)
    }
  }
}
