/*
 * Builds a dialog view tree from a layout once, at construction, and moves it on and off a new
 * layer of the nearest OCMultiLayerContainer above the anchor view. show() posts to the anchor,
 * checks that the anchor is still attached under such a container, adds the layer, and fades and
 * scales the scrim and dialog in. dismiss() drops the layer handle at once, animates out, and
 * destroys the layer when the exit animation ends. Three fields coordinate these calls: layer is
 * non-null while shown, isShowRequested marks a pending posted show, and isExiting blocks show()
 * during the exit. A private lifecycle owner follows the root view's attach state, and the
 * back-press callback is registered against it.
 */
package com.lorletix.ocui.view.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.pm.ApplicationInfo
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.PathInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.lorletix.common.ocui.R
import com.lorletix.ocui.view.dialog.telemetry.OCDialogTelemetry
import com.lorletix.ocui.view.popup.OCMultiLayerContainer
import com.lorletix.ocui.view.popup.getNearestOcMultiLayerContainerAncestor
import com.lorletix.ocui.view.popup.hasOCMultiLayerContainerAsAncestor
import horizonos.view.ViewExt
import dorvonex.os.HorizonOsSdkVersion

/**
 * Shared easing curve for both the entrance and exit animations of the scrim and dialog view.
 */
internal val DIALOG_INTERPOLATOR = PathInterpolator(0.34f, 0.88f, 0.34f, 1.0f)

private const val TAG = "OCDialogDefaultImplementation"

/**
 * The default implementation used by [OCDialog]
 *
 * Given a [anchorView] within an [OCMultiLayerContainer],
 * constructing this class will 'inflate' a dialog-like view, which [show] inserts
 * on to a new layer in [OCMultiLayerContainer].
 */
internal class OCDialogDefaultImplementation(
    /**
     * The [OCDialog] object this class is serving as an implementation.
     */
    private val dialog: OCDialog,
    /**
     * The View which will be used as a child of the
     * [OCMultiLayerContainer] which is above [anchorView] in the
     * OCMultilayerContainer hierarchy.
     *
     * The View must be attached and have a ancestor which is an [OCMultiLayerContainer] for
     * [show] to be successful. It is not required to call [show] as soon as possible
     * during the lifecycle of [anchorView].
     */
    private val anchorView: View,
    /**
     * Optional content to display within the dialog.
     */
    child: OCDialog.Content?,
    hasChildGutters: Boolean,
    isScrollViewOmitted: Boolean,
    footer: OCDialog.Content?,
    private val onVisibilityChange: OnVisibilityChange?,
    private val telemetry: OCDialogTelemetry?,
    testId: String?
) : OCDialog.Implementation {
    /**
     * The Root View inflated from R.layout.ocdialog
     */
    private val rootView: View
    /**
     * Backdrop behind the dialog that swallows generic motion events and, once apply() sets a
     * click listener, clicks too, so input does not reach views below the layer.
     */
    private val scrim: View
    internal val dialogView: OCDialogView
    /**
     * Lifecycle that follows rootView: RESUMED when attached, DESTROYED when detached, and STARTED
     * once show() has added the layer.
     */
    private val lifecycleOwner = DialogLifecycleOwner(this)
    /**
     * Starts disabled; show() enables it only when the config provides an OnBackPressedDispatcher,
     * and detaching the root view disables and removes it.
     */
    private val onBackPressedCallback =
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                dismiss()
            }
        }
    /**
     * Non-null only from a successful show() until dismiss() starts; both methods use it to tell a
     * visible dialog from a hidden one.
     */
    private var layer: OCMultiLayerContainer.OCLayerHandle? = null
    /** True from show() until its posted runnable runs; dismiss() clears it to cancel the show. */
    private var isShowRequested = false
    /** True while the exit animation of dismiss() is running. */
    private var isExiting = false
    /**
     * Read from resources in init: the dialog grows from scaleStart to scaleEnd on show and
     * shrinks back on dismiss, each over animationDuration milliseconds.
     */
    private val animationDuration: Long
    private val scaleStart: Float
    private val scaleEnd: Float

    init {
        // The container's context is preferred for inflation; without a container the anchor's
        // context is used and only a warning is logged, and show() later refuses to add a layer.
        val nearest = anchorView.getNearestOcMultiLayerContainerAncestor()
        val context =
            nearest?.context
                ?: anchorView.context.also {
                    Log.w(TAG, "Couldn't locate an OCMultiLayerContainer during initialization")
                }
        rootView =
            LayoutInflater.from(context).inflate(R.layout.ocdialog, null, false).also {
                testId?.let { name -> it.setTag(name) }
            }
        // The !! makes a layout without the scrim id fail here with a NullPointerException.
        scrim = rootView.findViewById(R.id.oc_dialog_scrim)!!
        val config = OCDialog.Config()
        dialogView =
            OCDialogView(
                context = rootView.context,
                child = child,
                hasChildGutters = hasChildGutters,
                isScrollViewOmitted = isScrollViewOmitted,
                footer = footer,
                config = config
            )
        dialogView.rootView.background =
            dialogView.context.getDrawable(R.drawable.ocdialog_drop_shadow)

        // Consume generic motion events that reach the scrim
        scrim.setOnGenericMotionListener { _, _ -> true }
        // A re-attach after a detach finds the lifecycle DESTROYED and dismisses instead of
        // resuming.
        rootView.addOnAttachStateChangeListener(
            object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (lifecycleOwner.registry.currentState == Lifecycle.State.DESTROYED) {
                        dismiss()
                        return
                    }
                    lifecycleOwner.setCurrentState(Lifecycle.State.RESUMED)
                }

                // Detach ends the lifecycle and removes the back callback, so a back press no
                // longer reaches a dialog whose layer is gone.
                override fun onViewDetachedFromWindow(v: View) {
                    onBackPressedCallback.isEnabled = false
                    onBackPressedCallback.remove()
                    lifecycleOwner.setCurrentState(Lifecycle.State.DESTROYED)
                }
            })

        lifecycleOwner.setCurrentState(Lifecycle.State.INITIALIZED)

        // Replace our viewstub with the created view
        val viewStub: ViewStub = rootView.findViewById(R.id.oc_dialog_view_stub)!!
        (viewStub.parent as? ViewGroup)?.let { parent ->
            val stubIndex = parent.indexOfChild(viewStub)
            // The dialog view takes the stub's index, id and layout params, so it fills the same
            // slot and layout rules that refer to the stub id apply to it.
            parent.addView(dialogView, stubIndex)
            dialogView.id = viewStub.id
            dialogView.layoutParams = viewStub.layoutParams
            parent.removeView(viewStub)
        }
            ?: run { Log.w(TAG, "Failed to apply content. Parent View was not a ViewGroup.") }

        animationDuration =
            rootView.context.resources
                .getInteger(R.integer.ocinteractions_medium2_in)
                .toLong()
        // Both scales are read through a TypedValue as raw floats, with references resolved.
        scaleStart =
            TypedValue()
                .apply {
                    rootView.context.resources.getValue(
                        R.dimen.ocinteractions_scale_95,
                        this,
                        true
                    )
                }
                .float
        scaleEnd =
            TypedValue()
                .apply {
                    rootView.context.resources.getValue(
                        R.dimen.ocinteractions_scale_100,
                        this,
                        true
                    )
                }
                .float
    }

    override fun apply(config: OCDialog.Config) {
        scrim.background = scrim.context.getDrawable(config.scrimBackgroundResourceId)
        // The listener is set whatever the flag says, so the scrim always takes clicks; a click
        // also dismisses only when isDismissOnBackgroundClick is true.
        scrim.setOnClickListener {
            if (config.isDismissOnBackgroundClick) {
                dismiss()
            }
        }
        dialogView.apply(config, dialog)
    }

    override fun show() {
        // A show is refused while the dialog is on a layer, while an earlier show is still posted,
        // or while the exit animation runs; each case only logs.
        if (layer != null || isShowRequested || isExiting) {
            Log.d(TAG, "Calling show() on a visible Dialog is a noop")
            return
        }
        isShowRequested = true
        // If dismiss() runs before this runnable, it finds layer null and clears isShowRequested,
        // so the runnable returns at once; show() followed by dismiss() leaves nothing on screen.
        anchorView.post {
            if (!isShowRequested) return@post
            isShowRequested = false
            if (lifecycleOwner.registry.currentState == Lifecycle.State.DESTROYED) {
                Log.d(TAG, "Dialog was destroyed before show() could complete")
                return@post
            }
            if (!anchorView.isAttachedToWindow || !anchorView.hasOCMultiLayerContainerAsAncestor) {
                // A detached anchor, or one with no container above it, throws
                // IllegalStateException in debuggable apps; in other builds the show is logged and
                // dropped.
                if (anchorView.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE !=
                    0) {
                    error("Trying to show a dialog from a detached parent")
                }
                Log.e(
                    TAG,
                    "The anchor view is detached from the window or removed from its OcMultilayerContainerParent"
                )
                return@post
            }
            // Start values are set before the layer exists, so the first drawn frame shows a
            // transparent dialog at scaleStart rather than its final state.
            scrim.alpha = 0f
            dialogView.alpha = 0f
            dialogView.scaleX = scaleStart
            dialogView.scaleY = scaleStart
            // The handle is stored only after addLayer returns, so a dismiss() from the attach
            // listener during this call would find layer null; the check below destroys the new
            // layer directly in that case.
            layer = OCMultiLayerContainer.addLayer(anchorView, rootView)
            if (lifecycleOwner.registry.currentState == Lifecycle.State.DESTROYED) {
                Log.d(TAG, "Dialog was destroyed during show()")
                layer?.destroy()
                layer = null
                return@post
            }
            // The callback is bound to lifecycleOwner; without a dispatcher in the config, back
            // presses are not routed to this dialog.
            dialog.config.onBackPressedDispatcher?.let {
                it.addCallback(lifecycleOwner, onBackPressedCallback)
                onBackPressedCallback.isEnabled = true
            }
            lifecycleOwner.setCurrentState(Lifecycle.State.STARTED)
            if (HorizonOsSdkVersion.isAtOrAbove(10_000)) {
                ViewExt.setImportantForInteraction(rootView, 0)
            }
            // Post the entrance animation so it runs after the layer has been added
            rootView.post {
                scrim.animate().alpha(1f).setDuration(animationDuration).setInterpolator(
                    DIALOG_INTERPOLATOR).start()
                dialogView
                    .animate()
                    .alpha(1f)
                    .scaleX(scaleEnd)
                    .scaleY(scaleEnd)
                    .setDuration(animationDuration)
                    .setInterpolator(DIALOG_INTERPOLATOR)
                    .start()
            }
        }
    }

    override fun dismiss() {
        // The exit listener destroys this local copy, because the field is cleared below.
        val currentLayer = layer
        if (currentLayer == null) {
            // With no layer, clearing this flag cancels a show() whose posted runnable has not run
            // yet.
            isShowRequested = false
            Log.d(TAG, "Calling dismiss() on a hidden Dialog is a noop")
            return
        }
        // Cleared before animating, so a repeated dismiss() is a noop. show() is a noop until the
        // exit animation has ended.
        layer = null
        isExiting = true
        if (HorizonOsSdkVersion.isAtOrAbove(10_000)) {
            ViewExt.setImportantForInteraction(rootView, 4)
        }
        // Animate out, then destroy the layer once the animation ends
        anchorView.post {
            scrim.animate()
                .alpha(0f)
                .setDuration(animationDuration)
                .setInterpolator(DIALOG_INTERPOLATOR)
                .start()
            // Only this animation carries the listener; both run for the same duration, so its end
            // marks the end of the exit.
            dialogView
                .animate()
                .alpha(0f)
                .scaleX(scaleStart)
                .scaleY(scaleStart)
                .setDuration(animationDuration)
                .setInterpolator(DIALOG_INTERPOLATOR)
                .setListener(
                    object : AnimatorListenerAdapter() {
                        // Clearing isExiting re-enables show(). The listener is removed because
                        // the view reuses one ViewPropertyAnimator, and the next entrance
                        // animation would otherwise fire it again on a layer already destroyed.
                        override fun onAnimationEnd(animation: Animator) {
                            currentLayer.destroy()
                            isExiting = false
                            dialogView.animate().setListener(null)
                        }
                    })
                .start()
        }
    }

    private class DialogLifecycleOwner(private val owner: OCDialogDefaultImplementation) :
        LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle
            get() = registry

        /**
         * LifecycleRegistry must be changed on the main thread, so calls from other threads are
         * posted to the anchor view and take effect after already queued work.
         */
        fun setCurrentState(state: Lifecycle.State) {
            if (Looper.getMainLooper().isCurrentThread) {
                registry.currentState = state
            } else {
                owner.anchorView.post { registry.currentState = state }
            }
        }
    }
}
