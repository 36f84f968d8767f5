/*
 * Runs, for one window id, two child volumetric windows: a settings bar and an optional submenu,
 * each rendered by a SurfaceControlViewHost whose surface package is passed to
 * VolumetricWindowManager.addWindow. Window tokens arrive asynchronously in callbacks on
 * mainExecutor, and a non-null token is what counts as visible; isVisibleFlow is refreshed after
 * every success, failure or removal. The submenu can only be created once the bar's token exists,
 * and dismissing the bar removes the submenu first. The submenu's position is a pixel offset
 * recomputed from lastMainWindowTopBorder and its own height, whenever the parent moves or the
 * submenu's Compose content reports a new measured size.
 */
package com.lorletix.remotedesktop.compose.components.settingsbar

import android.content.res.Resources
import android.graphics.Point
import android.os.Binder
import android.os.Build
import android.util.Size
import android.view.SurfaceControlViewHost
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.ocui.compose.theme.OCComposeRootView
import com.lorletix.remotedesktop.compose.components.settingsbar.interfaces.SettingsBarInstanceInterface
import com.lorletix.remotedesktop.compose.theme.RdpaTheme
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.StreamingControlButtonViewModel
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import horizonos.app.ActivityExt
import horizonos.app.volumetricwindow.VolumetricWindowInfo
import horizonos.app.volumetricwindow.VolumetricWindowLayoutParams
import horizonos.app.volumetricwindow.VolumetricWindowManager
import horizonos.app.volumetricwindow.VolumetricWindowPlacementParams
import horizonos.app.volumetricwindow.VolumetricWindowTransaction
import horizonos.view.VolumetricWindowToken
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Manages the detached settings bar and its submenu for a window.
 */
class SettingsBarInstance(
    val windowId: String,
    private val multiWindowManager: MultiWindowManager,
    private val vwManager: VolumetricWindowManager,
    private val mainExecutor: Executor,
    private val resources: Resources,
    private val coreSDK: CoreSDK,
) : SettingsBarInstanceInterface {
  /**
   * Obtained through ApplicationScope by binding id; only detachedSettingsRefactor is read, as a
   * gate when the bar is enabled.
   */
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)

  /**
   * Sizes in dp, converted with dpToPx both for the host's view size and for the requested surface
   * size so the two match; at density 2.0 they become 1120 x 128 px.
   */
  private val settingsBarWidthInDp = 560
  private val settingsBarHeightInDp = 64

  /**
   * Set only in the addWindow success callback, so it stays null while a request is pending and
   * null means not shown.
   */
  private var settingsBarVolumetricWindowToken: VolumetricWindowToken? = null
  /**
   * Stored as soon as the view is attached, before addWindow, so that a failure can clear it and a
   * dismissal can release it.
   */
  private var settingsBarSurfaceControlViewHost: SurfaceControlViewHost? = null

  private var submenuVolumetricWindowToken: VolumetricWindowToken? = null
  /**
   * Same ownership rules as the bar's token and host, for the submenu window.
   */
  private var submenuSurfaceControlViewHost: SurfaceControlViewHost? = null

  // Width and height in pixels of the submenu. A submenu is always attached below a setting bar.
  private var submenuWidthInPixels = 0
  /**
   * Start from the caller's initial dp size converted to pixels, then follow whatever size the
   * Compose content reports.
   */
  private var submenuHeightInPixels = 0

  // Y offset in pixels of the submenu. A submenu is always attached below a setting bar.
  private var submenuYOffset = 0

  // X offset in pixels of the submenu. A submenu is always attached below a setting bar.
  private var submenuXOffset = 0

  /**
   * Pixel border the submenu's y offset is derived from; 0 means not yet computed, and
   * adjustSubmenuPosition then computes it on demand, so a real value of exactly 0 is recomputed
   * each time too.
   */
  private var lastMainWindowTopBorder = 0

  /**
   * Flow that emits whenever the settings menu visibility changes
   */
  private val _isVisibleFlow = MutableStateFlow(false)
  /**
   * Read-only view of the flow; it is written only after a window is added, fails or is removed,
   * and carries isVisible() at that moment.
   */
  override val isVisibleFlow: StateFlow<Boolean> = _isVisibleFlow.asStateFlow()

  /**
   * True while either window holds a token, so a submenu alone also counts as visible.
   */
  override fun isVisible(): Boolean = isSettingsBarVisible() || isSubmenuVisible()

  override fun updateSettingsMenusPosition(mainWindowYPosition: Float, mainWindowHeight: Int) {
    // mainWindowHeight / 2 is integer division before adding the float y, then the sum is
    // truncated; e.g. y = 100.5 and height 801 give 100.5 + 400 = 500.5, stored as 500.
    lastMainWindowTopBorder = (mainWindowYPosition + mainWindowHeight / 2).toInt()
    // Only the submenu is moved here; the bar's placement comes from its attach layout params at
    // creation and is not touched.
    submenuVolumetricWindowToken?.let { submenuToken ->
      adjustSubmenuPosition()
      updateViewPosition(submenuToken, submenuXOffset, submenuYOffset)
    }
  }

  /**
   * Create or dismiss the settings bar; nothing happens if the requested
   * state already holds.
   */
  override fun toggleSettingsBar(isEnabled: Boolean) {
    // Comparing with isVisible() means an enable request is ignored while the submenu alone has a
    // token, and a disable request is ignored when neither window holds a token.
    if (isEnabled == isVisible()) {
      return
    }

    if (isEnabled) {
      // The gate only blocks creation; disabling still dismisses an existing bar.
      if (!gateKeepers.detachedSettingsRefactor) {
        return
      }

      val activity = getActivity()
      if (activity == null) {
        BLog.e(TAG, "toggleSettingsBar: activity is null for windowId=$windowId")
        return
      }

      // Height of the activity's decor view in pixels; null when the activity has no window, which
      // aborts creation.
      val windowHeight = activity.window?.decorView?.height
      if (windowHeight == null) {
        BLog.e(TAG, "toggleSettingsBar: windowHeight is null for windowId=$windowId")
        return
      }
      createSettingsMenuBar(windowHeight)
    } else {
      // Removes the submenu and then the bar.
      dismissSettingsMenuBar()
    }
  }

  /**
   * Shows or hides the submenu attached to the settings bar.
   * If the submenu is already visible, it will be dismissed.
   */
  override fun toggleSettingsSubmenuView(
      initialWidthDp: Int,
      initialHeightDp: Int,
      submenuChildView: @Composable (onSizeChanged: (Int, Int) -> Unit) -> Unit
  ) {
    // Decided only by the submenu's token, so while an addWindow request is still pending a second
    // call tries to create again and is stopped by the host check in createSettingsSubmenuView.
    if (submenuVolumetricWindowToken != null) {
      dismissSubmenuView()
    } else {
      if (settingsBarVolumetricWindowToken == null) {
        // Only a warning here; createSettingsSubmenuView then logs an error and returns without
        // creating anything when the bar has no token.
        BLog.w(TAG, "Creating submenu before settings bar is shown")
      }
      createSettingsSubmenuView(initialWidthDp, initialHeightDp, submenuChildView)
    }
  }

  /**
   * The parent's current y comes from the window manager's pose, while the height comes from the
   * caller; nothing happens when the parent info can't be resolved.
   */
  override fun onLayoutChange(parentWindowHeight: Int) {
    val parentWindowInfo = getParentVolumetricWindowInfo() ?: return
    updateSettingsMenusPosition(parentWindowInfo.pose.position.y, parentWindowHeight)
  }

  /**
   * Creates the settings bar as a child volumetric window of the activity's window. Its content is
   * hosted by a SurfaceControlViewHost whose surface package is handed to the
   * VolumetricWindowManager.
   */
  private fun createSettingsMenuBar(parentWindowHeight: Int) {
    // A token means the bar is already added; a request still awaiting its callback has no token
    // yet and is not caught by this check.
    if (settingsBarVolumetricWindowToken != null) {
      BLog.i(TAG, "Child view already exists")
      return
    }

    val activity = getActivity()
    if (activity == null) {
      BLog.e(TAG, "Activity is null, cannot create child view")
      return
    }

    BLog.i(TAG, "Creating child view using VolumetricWindowManager")
    // SurfaceControlViewHost and its surface packages exist only from API 30 (Android R).
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      BLog.e(TAG, "SurfaceControlViewHost requires API level 30+")
      return
    }

    // The view hierarchy is hosted on the display of the parent activity.
    val display = activity.display
    if (display == null) {
      BLog.e(TAG, "Display is null, cannot create child view")
      return
    }

    // The compose view is added to the hierarchy run by the SurfaceControlViewHost, whose surface
    // package becomes the content of the child window.
    val contentView = createSettingsBarComposeView()
    // A new Binder serves as the host token for this embedded hierarchy.
    val host = SurfaceControlViewHost(activity, display, Binder())
    host.setView(
        /* view = */ contentView,
        /* width = */ dpToPx(settingsBarWidthInDp),
        /* height = */ dpToPx(settingsBarHeightInDp),
    )
    // Assigned before the surface package and parent info checks, so the early returns below leave
    // the host stored with no token.
    settingsBarSurfaceControlViewHost = host

    val surfacePackage = host.surfacePackage
    if (surfacePackage == null) {
      BLog.e(TAG, "Surface package is null, cannot create child view")
      return
    }

    // getParentVolumetricWindowInfo has already logged why it returned null.
    val parentWindowInfo = getParentVolumetricWindowInfo() ?: return
    // Parent's y position plus half of its height is the border the menus are anchored to.
    lastMainWindowTopBorder = (parentWindowInfo.pose.position.y + parentWindowHeight / 2).toInt()

    // The bar is placed with attach points and a translation adjustment relative to its parent,
    // not with the pixel offset the submenu uses.
    val layoutParams =
        VolumetricWindowLayoutParams.Builder()
            .setAttachFrom(80L)
            .setAttachTo(48L)
            .setTranslationAdjustment(
                VolumetricWindowLayoutParams.TranslationAdjustment(0, 0, 5))
            .build()
    // The requested surface size is the same pixel size given to host.setView, so the window and
    // its content match.
    val params =
        VolumetricWindowPlacementParams.Builder()
            .setRequestedSurfaceSize(
                Size(dpToPx(settingsBarWidthInDp), dpToPx(settingsBarHeightInDp)))
            .setLayoutParams(layoutParams)
            .setParentWindowToken(parentWindowInfo.volumetricWindowToken)
            .setSurfacePackage(surfacePackage)
            .build()

    // Both callbacks run on mainExecutor; the token is known only in onSuccess, which is why
    // visibility is tested through the token fields.
    vwManager.addWindow(params, mainExecutor, 
        object :VolumetricWindowManager.VolumetricWindowPlacementCallback {
      override fun onSuccess(volumetricWindowToken: VolumetricWindowToken) {
        BLog.i(TAG, "Child view successfully created with token $volumetricWindowToken")
        settingsBarVolumetricWindowToken = volumetricWindowToken
        _isVisibleFlow.value = isVisible()
      }

      override fun onFailure(errorCode: Int, errorMessage: String) {
        BLog.e(TAG, "Unable to create child view ($errorCode): $errorMessage")
        // Clears both fields so a later toggle can try again; the host is dropped here without
        // release().
        settingsBarVolumetricWindowToken = null
        settingsBarSurfaceControlViewHost = null
        _isVisibleFlow.value = isVisible()
      }
    })
  }

  private fun dismissSettingsMenuBar() {
    BLog.d(TAG, "dismissSettingsMenuBar: windowId=${windowId}")
    // The submenu goes first, since it is a separate window that removing the bar would not
    // remove.
    dismissSubmenuView()
    dismissSettingsBarView()
  }

  /**
   * Create the settings submenu view that is attached to the settings bar volumetric window. The
   * submenu is positioned below the settings bar.
   */
  private fun createSettingsSubmenuView(
      initialWidthDp: Int,
      initialHeightDp: Int,
      submenuChildView: @Composable (onSizeChanged: (Int, Int) -> Unit) -> Unit,
  ) {
    // The bar's token serves only as a precondition; the submenu's parent below is the activity's
    // own window.
    val settingsBarWindowToken = settingsBarVolumetricWindowToken
    if (settingsBarWindowToken == null) {
      BLog.e(TAG, "Cannot create submenu: settings bar token is null")
      return
    }
    // Either a token or a host means a submenu exists or is being added, which blocks duplicate
    // creation while addWindow is pending.
    if (submenuVolumetricWindowToken != null || submenuSurfaceControlViewHost != null) {
      BLog.i(TAG, "Settings submenu view already exists")
      return
    }

    val activity = getActivity()
    if (activity == null) {
      BLog.e(TAG, "Activity or VwManager is null, cannot create submenu view")
      return
    }

    // Initial pixel size, used for the host, the requested surface size and the first offset
    // computation.
    submenuWidthInPixels = dpToPx(initialWidthDp)
    submenuHeightInPixels = dpToPx(initialHeightDp)

    BLog.i(TAG, "Creating settings submenu view using VolumetricWindowManager")
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      BLog.e(TAG, "SurfaceControlViewHost requires API level 30+")
      return
    }

    // The same lookup as getParentVolumetricWindowInfo, done inline with the same log messages.
    val parentWindowToken = ActivityExt.getVolumetricWindowToken(activity)
    if (parentWindowToken == null) {
      BLog.e(TAG, "Unable to retrieve parent VW token")
      return
    }

    val parentWindowInfo = vwManager.getWindowInfo(parentWindowToken)
    if (parentWindowInfo == null) {
      BLog.e(TAG, "Unable to retrieve parent VW info")
      return
    }

    val display = activity.display
    if (display == null) {
      BLog.e(TAG, "Display is null, cannot create settings submenu view")
      return
    }

    // Called by the Compose content with its measured pixel size. Before onSuccess it only updates
    // the fields and relayouts the host, and onSuccess then applies the stored size. Afterwards it
    // also recomputes the y offset, which depends on height, and moves and resizes the window in
    // one transaction.
    val updateViewSize: (Int, Int) -> Unit = { newWidth, newHeight ->
      BLog.i(TAG, "Settings submenu measured size: $newWidth x $newHeight")
      // prevent re-layout if the size didn't really change
      if (submenuWidthInPixels != newWidth || submenuHeightInPixels != newHeight) {
        submenuHeightInPixels = newHeight
        submenuWidthInPixels = newWidth
        // Resizes the embedded view hierarchy; the window's surface is resized separately through
        // the transaction below.
        submenuSurfaceControlViewHost?.relayout(newWidth, newHeight)
        submenuVolumetricWindowToken?.let { submenuToken ->
          adjustSubmenuPosition()
          updateViewSizeAndPosition(submenuToken, newWidth, newHeight, submenuXOffset, submenuYOffset)
        }
      }
    }

    // The size callback is wired into the content before the host exists; it reads
    // submenuSurfaceControlViewHost at call time, so calls made before the assignment below skip
    // the relayout.
    val submenuComposeView =
        createSettingsSubmenuComposeView(submenuChildView = submenuChildView, onSizeChanged = updateViewSize)
    val host = SurfaceControlViewHost(activity, display, Binder())
    host.setView(
        /* view = */ submenuComposeView,
        /* width = */ submenuWidthInPixels,
        /* height = */ submenuHeightInPixels,
    )

    // Checked before the host is stored, so on this return no host is stored for the submenu.
    val surfacePackage = host.surfacePackage
    if (surfacePackage == null) {
      BLog.e(TAG, "Surface package is null, cannot create settings submenu view")
      return
    }
    submenuSurfaceControlViewHost = host

    // Position the submenu view below the settings bar
    adjustSubmenuPosition()

    // Placed by a pixel offset from the parent; submenuXOffset is never written in this class, so
    // x stays 0.
    val layoutParams =
        VolumetricWindowLayoutParams.Builder()
            .setPixelTranslationOverride(
              Point(submenuXOffset, submenuYOffset)
            )
            .setTranslationAdjustment(
                VolumetricWindowLayoutParams.TranslationAdjustment(0, 0, 5))
            .build()

    val params =
        VolumetricWindowPlacementParams.Builder()
            .setRequestedSurfaceSize(Size(submenuWidthInPixels, submenuHeightInPixels))
            .setLayoutParams(layoutParams)
            .setParentWindowToken(parentWindowInfo.volumetricWindowToken)
            .setSurfacePackage(surfacePackage)
            .build()

    vwManager.addWindow(params, mainExecutor, 
      object: VolumetricWindowManager.VolumetricWindowPlacementCallback {
      override fun onSuccess(volumetricWindowToken: VolumetricWindowToken) {
        BLog.i(TAG, "Settings submenu view successfully created with token $volumetricWindowToken")
        submenuVolumetricWindowToken = volumetricWindowToken
        // Recomputed because size callbacks may have changed the height while addWindow was
        // pending, and those callbacks skipped the window update for lack of a token.
        adjustSubmenuPosition()
        updateViewSizeAndPosition(volumetricWindowToken, submenuWidthInPixels, submenuHeightInPixels, submenuXOffset, submenuYOffset)
        _isVisibleFlow.value = isVisible()
      }

      override fun onFailure(errorCode: Int, errorMessage: String) {
        BLog.e(TAG, "Unable to create settings submenu view ($errorCode): $errorMessage")
        submenuVolumetricWindowToken = null
        submenuSurfaceControlViewHost = null
        // Clears the stored host without release(), so the next toggle can create the submenu
        // again.
        _isVisibleFlow.value = isVisible()
      }
    })
  }

  private fun isSettingsBarVisible(): Boolean {
    return settingsBarVolumetricWindowToken != null
  }

  private fun isSubmenuVisible(): Boolean {
    return submenuVolumetricWindowToken != null
  }

  /**
   * Null when the window id is unknown to multiWindowManager or its context is not a
   * ComponentActivity.
   */
  private fun getActivity(): ComponentActivity? {
    val windowContext =
      multiWindowManager.getWindowByWindowId(windowId) ?: return null

    var activity : ComponentActivity? = null

    if (windowContext is ComponentActivity) {
      activity = windowContext
    }

    return activity
  }

  /**
   * Computes the submenu offsets so that it is placed below the settings bar.
   */
  private fun adjustSubmenuPosition() {
    // Fallback for when the bar's creation or a layout change has not set the border yet; the
    // computation is the same as in createSettingsMenuBar.
    if (lastMainWindowTopBorder == 0) {
      val parentWindowInfo = getParentVolumetricWindowInfo()
      if (parentWindowInfo == null) {
        BLog.e(TAG, "Cannot position submenu: parent window info unavailable")
        return
      }
      // With no decor view the height falls back to 0, so the border is just the parent's y.
      val parentWindowHeight = getActivity()?.window?.decorView?.height ?: 0
      // Parent's y position plus half of its height is the border the menus are anchored to.
      lastMainWindowTopBorder = (parentWindowInfo.pose.position.y + parentWindowHeight / 2).toInt()

      BLog.w(
          TAG,
          "lastMainWindowTopBorder was not initialized, computing on-demand: $lastMainWindowTopBorder")
    }

    // A 12 dp gap in pixels, truncated. Example: border 500, density 2.0 and submenu height 360
    // give 500 - 24 - 180 = 296.
    val offsetPixels = (12.0f * resources.displayMetrics.density).toInt()
    submenuYOffset = lastMainWindowTopBorder - offsetPixels - (submenuHeightInPixels / 2)

    BLog.i(
        TAG,
        "Updating submenu position: xOffset=$submenuXOffset, yOffset=$submenuYOffset, heightInPixels=$submenuHeightInPixels")
  }

  /**
   * Moves a window without resizing it, using the same translation adjustment as at creation.
   */
  private fun updateViewPosition(token: VolumetricWindowToken, xOffset: Int, yOffset: Int) {
    val updatedLayoutParams = VolumetricWindowLayoutParams.Builder()
        .setPixelTranslationOverride(Point(xOffset, yOffset))
        .setTranslationAdjustment(
                VolumetricWindowLayoutParams.TranslationAdjustment(0, 0, 5)
            )
            .build()

    val transaction =
        VolumetricWindowTransaction.Builder().apply { setLayoutParams(token, updatedLayoutParams) }.build()
    vwManager.applyTransaction(transaction)
  }

  /**
   * Size and position go in one transaction, so the window is not shown at the new size with the
   * old offset.
   */
  private fun updateViewSizeAndPosition(
      token: VolumetricWindowToken,
      width: Int,
      height: Int,
      xOffset: Int,
      yOffset: Int
  ) {
    val updatedLayoutParams =
        VolumetricWindowLayoutParams.Builder()
            .setPixelTranslationOverride(Point(xOffset, yOffset))
            .setTranslationAdjustment(
                VolumetricWindowLayoutParams.TranslationAdjustment(0, 0, 5))
            .build()

    val transaction = VolumetricWindowTransaction.Builder()
            .apply {
              setLayoutParams(token, updatedLayoutParams)
              setSize(token, Size(width, height))
            }
            .build()
    vwManager.applyTransaction(transaction)
  }

  /**
   * Remove the settings bar volumetric window, release the SurfaceControlViewHost and clear state.
   */
  private fun dismissSettingsBarView() {
    // The cleanup block runs only if the bar had a token; with no token nothing is cleared or
    // published.
    dismissView(
        settingsBarVolumetricWindowToken, settingsBarSurfaceControlViewHost) {
          settingsBarVolumetricWindowToken = null
          settingsBarSurfaceControlViewHost = null
          _isVisibleFlow.value = isVisible()
        }
  }

  /**
   * Remove the submenu volumetric window, release the SurfaceControlViewHost and clear state.
   */
  fun dismissSubmenuView() {
    // Public, and also reached from the bar's closeSubmenu callback and from
    // dismissSettingsMenuBar.
    dismissView(submenuVolumetricWindowToken, submenuSurfaceControlViewHost) {
      submenuVolumetricWindowToken = null
      submenuSurfaceControlViewHost = null
      _isVisibleFlow.value = isVisible()
    }
  }

  /**
   * Removes a VW (if any) from the VolumetricWindowManager.
   */
  private fun dismissView(
      token: VolumetricWindowToken?,
      surfaceControlViewHost: SurfaceControlViewHost?,
      onDismissed: () -> Unit
  ) {
    // Everything here, including release and onDismissed, is skipped when the token is null, such
    // as while addWindow is still pending.
    token?.let {
      val transaction = VolumetricWindowTransaction.Builder().apply { remove(it) }.build()
      vwManager.applyTransaction(transaction)

      // release() exists only from API 30, the same level required to create the host.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && surfaceControlViewHost != null) {
        surfaceControlViewHost.release()
      }
      onDismissed()
    }
  }

  /**
   * Resolves activity, then the activity's volumetric window token, then its window info, logging
   * and returning null at the first missing link.
   */
  private fun getParentVolumetricWindowInfo(): VolumetricWindowInfo? {
    val activity = getActivity()
    if (activity == null) {
      BLog.e(TAG, "Activity is null, cannot get parent window info")
      return null
    }
    val parentWindowToken = ActivityExt.getVolumetricWindowToken(activity)
    if (parentWindowToken == null) {
      BLog.e(TAG, "Unable to retrieve parent VW token")
      return null
    }

    val parentWindowInfo = vwManager.getWindowInfo(parentWindowToken)
    if (parentWindowInfo == null) {
      BLog.e(TAG, "Unable to retrieve parent VW info")
      return null
    }
    return parentWindowInfo
  }

  /**
   * Creates an OCComposeView that will be re-parented to a VolumetricWindow. The view uses the
   * activity as its lifecycle, view model store and saved state registry owner.
   */
  private fun createSettingsBarComposeView(): OCComposeRootView {
    // Throws rather than returning null; the caller has already checked the activity just before,
    // from the same lookup.
    val activity =
        getActivity() ?: throw IllegalStateException("Activity is null")

    return OCComposeRootView(activity).apply {
      // ComponentActivity implements all three owner interfaces, which the hosted Compose content
      // needs for lifecycle, view models and saved state outside the activity's own view tree.
      this.setViewTreeLifecycleOwner(activity as LifecycleOwner)
      this.setViewTreeViewModelStoreOwner(activity as ViewModelStoreOwner)
      this.setViewTreeSavedStateRegistryOwner(activity as SavedStateRegistryOwner)
      setContent {
        // testTagsAsResourceId exposes Compose test tags as resource ids to UI automation; unlike
        // the submenu, this content is not wrapped in RdpaTheme here.
        Box(
            modifier = Modifier.semantics(mergeDescendants = false) { @OptIn(ExperimentalComposeUiApi::class) testTagsAsResourceId = true },
            contentAlignment = Alignment.TopStart
        ) {
          // Look up the WindowContext of this window and pass it to the settings bar view.
          val windowContext = multiWindowManager.getWindowByWindowId(this@SettingsBarInstance.windowId)
              ?: throw IllegalArgumentException(
                  "WindowContext not found for windowId: ${this@SettingsBarInstance.windowId}"
              )

          // When a bar button opens its submenu, this toggles the submenu window using that view
          // model's initial dp size and its content.
          val expandableViewModelCallback: (StreamingControlButtonViewModel, composable: @Composable ((Int, Int) -> Unit) -> Unit) -> Unit =  {
              viewModel,
              submenuChildView,
          ->
            toggleSettingsSubmenuView(viewModel.submenuInitialWidthDp, viewModel.submenuInitialHeightDp, submenuChildView)
          }

          // Lets the bar's content close only the submenu, leaving the bar in place.
          val closeSubmenu: () -> Unit = {
            dismissSubmenuView()
          }

          SettingsBarChildView(windowContext, coreSDK, expandableViewModelCallback, closeSubmenu)
        }
      }
    }
  }

  /**
   * Creates an OCComposeView that will be re-parented to a VolumetricWindow. The view uses the
   * activity as its lifecycle, view model store and saved state registry owner.
   */
  private fun createSettingsSubmenuComposeView(
      submenuChildView: @Composable ((Int, Int) -> Unit) -> Unit,
      onSizeChanged: (width: Int, height: Int) -> Unit,
  ): OCComposeRootView {
    val activity =
        getActivity() ?: throw IllegalStateException("Activity is null")

    return OCComposeRootView(activity).apply {
      this.setViewTreeLifecycleOwner(activity as LifecycleOwner)
      this.setViewTreeViewModelStoreOwner(activity as ViewModelStoreOwner)
      this.setViewTreeSavedStateRegistryOwner(activity as SavedStateRegistryOwner)
      setContent {
        // The submenu content gets RdpaTheme here, which the bar's root does not apply.
        RdpaTheme {
          Box(
              modifier = Modifier.semantics(mergeDescendants = false) { @OptIn(ExperimentalComposeUiApi::class) testTagsAsResourceId = true },
              contentAlignment = Alignment.TopStart
          ) {
            // onSizeChanged is the updateViewSize closure, so the child's measured pixel size
            // drives the host relayout and the window size.
            submenuChildView.invoke(onSizeChanged)
          }
        }
      }
    }
  }

  /**
   * Truncates toward zero; e.g. 64 dp at density 1.75 is 112 px and 65 dp is 113 px (113.75
   * truncated).
   */
  private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

  companion object {
    // Log tag used by all BLog calls in this class.
    private const val TAG = "SettingsBarInstance"
  }
}
