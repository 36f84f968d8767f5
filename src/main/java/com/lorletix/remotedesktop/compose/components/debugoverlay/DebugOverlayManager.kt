package com.lorletix.remotedesktop.compose.components.debugoverlay

import android.content.res.Configuration
import android.os.Binder
import android.os.Build
import android.util.Size
import android.view.ContextThemeWrapper
import android.view.SurfaceControlViewHost
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.facebook.debug.log.BLog
import com.lorletix.ocui.compose.theme.OCComposeRootView
import com.lorletix.remotedesktop.compose.viewmodels.debugoverlay.DebugOverlayViewModel
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import horizonos.app.ActivityExt
import horizonos.app.volumetricwindow.VolumetricWindowInfo
import horizonos.app.volumetricwindow.VolumetricWindowLayoutParams
import horizonos.app.volumetricwindow.VolumetricWindowManager
import horizonos.app.volumetricwindow.VolumetricWindowPlacementParams
import horizonos.app.volumetricwindow.VolumetricWindowTransaction
import horizonos.view.VolumetricWindowToken
import kotlinx.collections.immutable.toImmutableList
import java.util.concurrent.Executor

private const val TAG = "DebugOverlayManager"

/**
 * Manages the lifecycle of the debug overlay child view using
 * [android.view.SurfaceControlViewHost].
 *
 * This class handles the creation, destruction, and repositioning of a debug
 * overlay panel that appears alongside the main VW.
 */
class DebugOverlayManager(
    private val activity: ComponentActivity,
    private val vwManager: VolumetricWindowManager,
    private val mainExecutor: Executor,
    private val userSettingsStorage: UserSettingsStorage,
) {

    // Debug overlay child view state
    private var debugOverlaySurfaceControlViewHost: SurfaceControlViewHost? = null
    /**
     * Null means no panel has been placed; it is set only in the placement success callback.
     */
    private var debugOverlayVolumetricWindowToken: VolumetricWindowToken? = null
    private var debugOverlayComposeView: OCComposeRootView? = null
    private var debugOverlayXOffset: Int = 0
    private var debugOverlayYOffset: Int = 0
    private val debugOverlayWidthInPixels: Int = 400
    /**
     * Replaced by the main window height on create and on height changes.
     */
    private var debugOverlayHeightInPixels: Int = 600

    /**
     * Creates the debug overlay child view panel that appears alongside the main
     * VW.
     *
     * @param mainWindowHeight Height of the streaming window in pixels.
     * @param debugViewModel The view model for debug content.
     * @param onClose Callback when the close button is pressed.
     */
    fun createDebugOverlayPanel(
        mainWindowWidth: Int,
        mainWindowHeight: Int,
        debugViewModel: DebugOverlayViewModel,
        onClose: () -> Unit,
    ) {
        // The token is only set in the placement callback, so this guard catches a placed panel,
        // not a placement still waiting for its callback.
        if (debugOverlayVolumetricWindowToken != null) {
            BLog.i(TAG, "Debug overlay child view already exists")
            return
        }

        BLog.i(TAG, "Creating debug overlay child view using VolumetricWindowManager")

        // Check if running on Android 11+ (API level 30)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            BLog.e(TAG, "SurfaceControlViewHost requires API level 30+")
            return
        }

        // Get display for the SurfaceControlViewHost
        val display = activity.display
        if (display == null) {
            BLog.e(TAG, "Display is null, cannot create debug overlay child view")
            return
        }

        // Store the actual window height
        debugOverlayHeightInPixels = mainWindowHeight

        // Save the debug panel open state
        BLog.i(TAG, "Setting debug panel open state to true")
        // Persisted before placement is requested. tryRestoreDebugPanelState reads this flag to
        // reopen the panel in a later session.
        userSettingsStorage.setDebugPanelOpen(true)

        // Create Compose view for debug content
        debugOverlayComposeView = createDebugOverlayComposeView(debugViewModel, onClose)

        // Create SurfaceControlViewHost
        debugOverlaySurfaceControlViewHost =
            SurfaceControlViewHost(activity, display, Binder()).apply {
                // The width is fixed at 400 and the height follows the main window, so the panel
                // matches the streaming window's height.
                setView(debugOverlayComposeView!!, debugOverlayWidthInPixels, debugOverlayHeightInPixels)
            }

        val surfacePackage = debugOverlaySurfaceControlViewHost?.surfacePackage
        if (surfacePackage == null) {
            BLog.e(TAG, "Surface package is null, cannot create debug overlay child view")
            return
        }

        // The panel's Y offset follows the parent window's pose, so no placement is requested
        // without parent info.
        val mainWindowInfo = getParentVolumetricWindowInfo() ?: return
        adjustDebugOverlayPosition(mainWindowInfo.pose.position.y, mainWindowWidth)

        // Configure layout parameters with snap-to-view positioning
        val rotationAdjustment =
            VolumetricWindowLayoutParams.RotationAdjustment(
                0, // rotationXInDegrees
                3, // rotationYInDegrees
                0, // rotationZInDegrees
            )

        // These values must match the ones in updateViewPositionAndSize, or the first update after
        // creation would shift the panel's rotation or depth.
        val volumetricWindowLayoutParams =
            VolumetricWindowLayoutParams.Builder()
                .setPixelTranslationOverride(
                    android.graphics.Point(debugOverlayXOffset, debugOverlayYOffset)
                )
                .setTranslationAdjustment(
                    VolumetricWindowLayoutParams.TranslationAdjustment(0, 0, 5)
                )
                .setRotationAdjustment(rotationAdjustment)
                .build()

        // Create placement parameters
        val optionsBuilder =
            VolumetricWindowPlacementParams.Builder()
                .setRequestedSurfaceSize(Size(debugOverlayWidthInPixels, debugOverlayHeightInPixels))
                .setLayoutParams(volumetricWindowLayoutParams)
                .setParentWindowToken(mainWindowInfo.volumetricWindowToken)
                .setSurfacePackage(surfacePackage)

        // Create the VolumetricWindow child using the manager
        val callback =
            object : VolumetricWindowManager.VolumetricWindowPlacementCallback {
                override fun onSuccess(volumetricWindowToken: VolumetricWindowToken) {
                    BLog.i(
                        TAG,
                        "Debug overlay child view successfully created with token $volumetricWindowToken",
                    )
                    // Runs on mainExecutor. From here on, hasDebugOverlayPanel is true and
                    // position updates are applied.
                    debugOverlayVolumetricWindowToken = volumetricWindowToken
                }

                override fun onFailure(errorCode: Int, errorMessage: String) {
                    BLog.e(
                        TAG,
                        "Unable to create debug overlay child view ($errorCode): $errorMessage",
                    )
                    // Clearing state here lets a later createDebugOverlayPanel call start over.
                    debugOverlayVolumetricWindowToken = null
                    debugOverlaySurfaceControlViewHost = null
                    debugOverlayComposeView = null
                }
            }

        // Placement is asynchronous, and the callbacks above run on mainExecutor.
        vwManager.addWindow(optionsBuilder.build(), mainExecutor, callback)
    }

    /**
     * Updates the debug overlay position and size based on main window changes.
     *
     * @param mainWindowYPosition The Y position of the main window.
     * @param mainWindowHeight The new height of the main window.
     */
    fun updateDebugOverlayPosition(mainWindowYPosition: Float, mainWindowWidth: Int, mainWindowHeight: Int) {
        // No-op until placement has succeeded.
        if (debugOverlayVolumetricWindowToken == null) return

        // Compared with the new height so the host is relaid out only on an actual change.
        val oldHeight = debugOverlayHeightInPixels

        // Recalculate position based on current 3D position
        adjustDebugOverlayPosition(mainWindowYPosition, mainWindowWidth)

        // If height changed, resize the SurfaceControlViewHost
        if (oldHeight != mainWindowHeight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            debugOverlayHeightInPixels = mainWindowHeight
            // This resizes the hosted content; the transaction below resizes the window itself,
            // with the same width and height.
            debugOverlaySurfaceControlViewHost?.relayout(
                debugOverlayWidthInPixels,
                debugOverlayHeightInPixels,
            )
        }

        // Update the child view position
        updateViewPositionAndSize(
            debugOverlayVolumetricWindowToken!!,
            debugOverlayXOffset,
            debugOverlayYOffset,
            debugOverlayWidthInPixels,
            debugOverlayHeightInPixels,
        )
    }

    /**
     * Adjusts the debug overlay position to appear at the right edge of the main window.
     *
     * @param mainWindowYPosition The Y position of the main window.
     * @param mainWindowWidth The width of the main window in pixels.
     */
    private fun adjustDebugOverlayPosition(mainWindowYPosition: Float, mainWindowWidth: Int) {
        // Half the main width plus half the panel width, e.g. a 1920-pixel main window gives 960 +
        // 200 = 1160 as the panel's X offset. Integer division drops the half pixel of odd widths.
        val mainWindowLeftEdge = mainWindowWidth / 2

        // Calculate panel center position, then add half width to center the panel there
        val debugPanelCenter = mainWindowLeftEdge + (debugOverlayWidthInPixels / 2)

        // Position debug panel to the right of the main window
        debugOverlayXOffset = debugPanelCenter
        // The parent pose Y is truncated toward zero to fit the pixel translation point.
        debugOverlayYOffset = mainWindowYPosition.toInt()

        BLog.i(
            TAG,
            "Adjusting debug overlay position: " +
                    "mainWindowWidth=$mainWindowWidth, " +
                    "mainWindowLeftEdge=$mainWindowLeftEdge, " +
                    "debugPanelCenter=$debugPanelCenter, " +
                    "debugOverlayWidthInPixels=$debugOverlayWidthInPixels, " +
                    "xOffset=$debugOverlayXOffset, yOffset=$debugOverlayYOffset, " +
                    "height=$debugOverlayHeightInPixels",
        )
    }

    /**
     * Updates the position and size of an existing debug overlay child view using
     * VolumetricWindow transaction API.
     *
     * @param volumetricWindowToken The token of the window to update.
     * @param xOffset The X offset position.
     * @param yOffset The Y offset position.
     * @param width The width of the child view.
     * @param height The height of the child view.
     */
    private fun updateViewPositionAndSize(
        volumetricWindowToken: VolumetricWindowToken,
        xOffset: Int,
        yOffset: Int,
        width: Int,
        height: Int,
    ) {
        // Configure rotation adjustment with snap-to-view behavior
        val rotationAdjustment =
            VolumetricWindowLayoutParams.RotationAdjustment(
                0, // rotationXInDegrees
                3, // rotationYInDegrees
                0, // rotationZInDegrees
            )

        // Update layout parameters with new offset
        val volumetricWindowLayoutParams =
            VolumetricWindowLayoutParams.Builder()
                .setPixelTranslationOverride(android.graphics.Point(xOffset, yOffset))
                .setTranslationAdjustment(
                    VolumetricWindowLayoutParams.TranslationAdjustment(0, 0, 5)
                )
                .setRotationAdjustment(rotationAdjustment)
                .build()

        // Build transaction to update both layout params and size
        val transactionBuilder = VolumetricWindowTransaction.Builder()
        // Layout params and size go in one transaction so they are applied together.
        transactionBuilder.setLayoutParams(volumetricWindowToken, volumetricWindowLayoutParams)
        transactionBuilder.setSize(volumetricWindowToken, Size(width, height))
        vwManager.applyTransaction(transactionBuilder.build())
    }

    /**
     * Dismisses the debug overlay panel if it exists.
     *
     * @param persistState Whether the debug panel state should be persisted.
     */
    fun dismissDebugOverlayPanel(persistState: Boolean = true) {
        // No-op when no panel exists. With persistState false, the stored open flag is kept, so
        // the panel can be restored later.
        debugOverlayVolumetricWindowToken?.let { token ->
            // Only reset the debug panel state when persisting
            if (persistState) {
                BLog.i(TAG, "Setting debug panel open state to false")
            }

            // Remove the window using VolumetricWindowManager transaction
            val transactionBuilder = VolumetricWindowTransaction.Builder()
            // The window is removed before its SurfaceControlViewHost is released.
            transactionBuilder.remove(token)
            vwManager.applyTransaction(transactionBuilder.build())

            // Release the SurfaceControlViewHost
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                debugOverlaySurfaceControlViewHost?.release()
            }
            // Cleared so hasDebugOverlayPanel returns false and a new create is not blocked by the
            // guard.
            debugOverlayVolumetricWindowToken = null
            debugOverlaySurfaceControlViewHost = null
            debugOverlayComposeView = null

            // Save the debug panel closed state (unless called from destroy)
            if (persistState) {
                userSettingsStorage.setDebugPanelOpen(false)
            }
        }
    }

    /** Checks if a debug overlay panel currently exists. */
    fun hasDebugOverlayPanel(): Boolean = debugOverlayVolumetricWindowToken != null

    /**
     * The hosted view sits outside the activity's view hierarchy, so configuration changes reach
     * it only through this call. This also drives the night-mode key used in the content.
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        debugOverlayComposeView?.dispatchConfigurationChanged(newConfig)
    }

    /**
     * Checks if the debug panel should be restored based on saved state.
     *
     * @param shouldDumpDebugInfo Whether debug info should be shown.
     * @param windowWidth The main window width in pixels.
     * @param windowHeight The main window height in pixels.
     * @param togglePanelCallback Callback to toggle the debug panel.
     */
    fun tryRestoreDebugPanelState(
        shouldDumpDebugInfo: Boolean,
        isFirstStreamingWindow: Boolean,
        windowWidth: Int,
        windowHeight: Int,
        togglePanelCallback: () -> Unit,
    ) {
        // Check if we've already restored the debug panel state this app session.
        val hasRestoredThisSession = userSettingsStorage.hasRestoredDebugPanelThisSession()
        val isDebugPanelOpen = userSettingsStorage.isDebugPanelOpen()
        BLog.i(
            TAG,
            "tryRestoreDebugPanelState: hasRestoredThisSession=$hasRestoredThisSession, " +
                "shouldDumpDebugInfo=$shouldDumpDebugInfo, " +
                "isDebugPanelOpen=$isDebugPanelOpen, " +
                "hasPanel=${hasDebugOverlayPanel()}, isFirst=$isFirstStreamingWindow, " +
                "windowSize=${windowWidth}x$windowHeight",
        )

        // Only restore if window size is valid (not 0x0)
        if (windowWidth > 0 && windowHeight > 0) {
            // All five conditions must hold. The session flag is set before the callback runs, so
            // restoration happens at most once per session, even if the toggle leads back here.
            if (!hasRestoredThisSession && shouldDumpDebugInfo && isDebugPanelOpen && !hasDebugOverlayPanel() && isFirstStreamingWindow) {
                // Mark as restored for this session BEFORE calling toggle
                userSettingsStorage.setDebugPanelRestoredThisSession(true)
                BLog.i(TAG, "Restoring debug panel state - opening panel")
                togglePanelCallback()
            }
        } else {
            // A 0x0 size means the main window has no layout yet, so the saved state is left
            // untouched for a later call.
            BLog.w(TAG, "Invalid window dimensions, skipping restoration")
        }
    }

    /**
     * Handles layout changes from the main VW.
     *
     * @param parentWindowWidth The new window width in pixels.
     * @param parentWindowHeight The new window height in pixels.
     */
    fun onLayoutChange(parentWindowWidth: Int, parentWindowHeight: Int) {
        // The Y position comes from the parent's current pose, not from the caller.
        val mainWindowInfo = getParentVolumetricWindowInfo() ?: return
        updateDebugOverlayPosition(mainWindowInfo.pose.position.y, parentWindowWidth, parentWindowHeight)
    }

    private fun getParentVolumetricWindowInfo(): VolumetricWindowInfo? {
        // Get the current volumetric window token
        val token = ActivityExt.getVolumetricWindowToken(activity)
        if (token == null) {
            BLog.e(TAG, "Unable to retrieve parent VW token")
            return null
        }

        // Get the window info using VolumetricWindowManager
        val windowInfo = vwManager.getWindowInfo(token)
        // A null result is logged and returned; callers then skip positioning.
        if (windowInfo == null) {
            BLog.e(TAG, "Unable to retrieve parent VW info")
        }
        return windowInfo
    }

    /** Cleans up resources. Should be called when the app is destroyed. */
    fun destroy() {
        // Keep the saved open state so the panel can be restored later
        dismissDebugOverlayPanel(persistState = false)
    }

    /**
     * Creates the Compose view for debug overlay child view.
     *
     * @param debugViewModel The view model for debug content.
     * @return The Compose view for the debug panel.
     */
    private fun createDebugOverlayComposeView(
        debugViewModel: DebugOverlayViewModel,
        onClose: () -> Unit,
    ): OCComposeRootView {
        // Create a standalone Compose view hosted by the activity
        val composeView = OCComposeRootView(activity)

        // Set lifecycle and saved state owners
        composeView.setViewTreeLifecycleOwner(activity)
        // Compose looks these owners up through the view tree. This view is hosted by
        // SurfaceControlViewHost rather than attached under the activity's window, so it cannot
        // find them unless they are set here.
        composeView.setViewTreeViewModelStoreOwner(activity)
        composeView.setViewTreeSavedStateRegistryOwner(activity)

        composeView.setContent {
            // Keyed on the night-mode bits only, so a new wrapper context, and recomposition of
            // its readers, happens only when night mode flips.
            val modeSensitiveContext = remember(LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                ContextThemeWrapper(activity, 0)
            }

            CompositionLocalProvider(LocalContext provides modeSensitiveContext) {
                // Collection follows the activity lifecycle set as the view tree owner above.
                val debugActions = debugViewModel.debugActions.collectAsStateWithLifecycle()

                DebugOverlayChildView(
                    debugText =
                        debugViewModel.debugInfo
                            .collectAsStateWithLifecycle()
                            .value
                            .joinToString("\n", prefix = "[META-only] ") { "${it.label}=${it.value}" },
                    debugActions = debugActions.value.toImmutableList(),
                    onClose = onClose,
                    height = debugOverlayHeightInPixels,
                )
            }
        }

        return composeView
    }
}
