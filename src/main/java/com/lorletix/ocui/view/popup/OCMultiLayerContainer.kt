package com.lorletix.ocui.view.popup

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import java.lang.ref.WeakReference

open class OCMultiLayerContainer
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Marker to indicate that this container view is being used in a react context. When set,
     * adding a layer forces a measure and layout pass of this container.
     */
    private var isRenderingInReact = false

    /** Logger handed to the frames created for new layers. */
    private var errorLogger: ErrorLogger? = null

    // Handles of all layers currently shown in this container.
    internal val layerHandles = mutableListOf<OCLayerHandle>()

    // Created lazily, only when a missing child is requested.
    @delegate:Suppress("LeakingThis") // accessed lazily
    private val mockView: View by
        lazy(LazyThreadSafetyMode.NONE) {
            @Suppress("LeakingThis") // accessed lazily
            makeMockView(context)
        }

    init {
        // Layers are placed with negative margins, so children may be drawn over the padding.
        clipToPadding = false
    }

    fun setErrorLogger(errorLogger: ErrorLogger?) {
        this.errorLogger = errorLogger
    }

    fun setIsRenderingInReact(value: Boolean) {
        isRenderingInReact = value
    }

    companion object {
        internal const val TAG = "OCMultiLayerContainer"

        /**
         * Adds a new layer to the nearest [OCMultiLayerContainer] ancestor of [anchor] and puts
         * [view] into it, if given.
         */
        @JvmStatic
        @JvmOverloads
        fun addLayer(anchor: View, view: View?): OCLayerHandle {
            // Throws instead of returning a handle when there is no container ancestor, so a layer
            // is never created off-screen without notice.
            val instance =
                anchor.getNearestOcMultiLayerContainerAncestor()
                    ?: throw IllegalStateException(
                        "Instances of OCDialog, OCDropdown, and OCTooltip " +
                            "must have OCMultiLayerContainer as an ancestor in the view tree."
                    )
            val context = instance.context
            val errorLogger = instance.errorLogger

            // Root of the dialog will be a FrameLayout with ConstraintLayout alignment
            return FrameLayoutWithNullChildProtection(context, errorLogger)
                .apply {
                    // The frame fills the container's width and is as tall as the anchor's root
                    // view, not as tall as the container.
                    val params =
                        ConstraintLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            anchor.rootView.height
                        )
                    // 0 is ConstraintLayout's PARENT_ID, so the frame is pinned to the container's
                    // top-left corner.
                    params.topToTop = 0
                    params.leftToLeft = 0
                    // Margins are set directly on the params
                    params.topMargin = -instance.paddingTop
                    // Negative margins cancel the container's padding, so the frame starts at the
                    // container's outer edge. For example, paddingTop 16 gives topMargin -16.
                    params.leftMargin = -instance.paddingLeft
                    // Add the frame to the view
                    instance.addView(this, params)
                }
                // Return an OC layer handle to the added view
                .let { OCLayerHandle(instance, WeakReference(it)) }
                .also { instance.layerHandles.add(it) }
                .apply {
                    // Posted so the forced pass runs after the addView, reusing the container's
                    // current size as exact specs.
                    if (instance.isRenderingInReact) {
                        // Force a measure and layout pass of the container.
                        instance.post {
                            instance.measure(
                                MeasureSpec.makeMeasureSpec(
                                    instance.width,
                                    MeasureSpec.EXACTLY
                                ),
                                MeasureSpec.makeMeasureSpec(
                                    instance.height,
                                    MeasureSpec.EXACTLY
                                )
                            )
                            instance.layout(
                                instance.left,
                                instance.top,
                                instance.right,
                                instance.bottom
                            )
                        }
                    }
                    // Content is attached only after the handle is registered, so isShowing is
                    // already true.
                    if (view != null) this.setContent(view)
                }
        }
    }

    /**
     * Handle to manage the lifecycle of a [OCDialog], [OCDropdown], or [OCTooltip] layer added to an
     * OCMultiLayerContainer.
     */
    class OCLayerHandle(
        private val container: OCMultiLayerContainer,
        private val frameRef: WeakReference<FrameLayout>
    ) {
        /**
         * Kept so destroyLayer can detach the same view that setContent added.
         */
        private var content: View? = null

        var onTouchListener: View.OnTouchListener? = null
        var onClickListener: View.OnClickListener? = null

        /**
         * True only while the handle is in the container's list; destroyLayer removes it.
         */
        val isShowing: Boolean
            get() = container.layerHandles.contains(this)

        /**
         * Does nothing once the frame has been collected. Any earlier content from this handle is
         * replaced, so the frame holds at most one view from this handle.
         */
        fun setContent(content: View) {
            val frame = frameRef.get() ?: return
            this.content?.let { frame.removeView(it) }
            this.content = content.also { frame.addView(it) }
        }

        /**
         * View changes must happen on the main thread, so calls from other threads are posted to
         * the container.
         */
        fun destroy() {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                destroyLayer()
            } else {
                container.post { destroyLayer() }
            }
        }

        /**
         * A second destroy only logs an error, so double dismissal is harmless.
         */
        private fun destroyLayer() {
            if (!isShowing) {
                Log.e(TAG, "OCLayerHandle used after being destroyed")
                return
            }

            val handles = container.layerHandles
            val frame = frameRef.get()
            if (frame != null) {
                frame.removeView(content)
            } else {
                Log.e(TAG, "Frame should exist")
            }
            container.removeView(frame)
            frameRef.clear()
            // The handle leaves the list last, so isShowing stays true until the views are
            // detached.
            handles.remove(this)
        }
    }

    // Has no members; the container only stores it and hands it to each new frame.
    interface ErrorLogger

    /**
     * Frame hosting a single layer. Returns a mock view instead of null from [getChildAt].
     */
    internal class FrameLayoutWithNullChildProtection(
        context: Context,
        private val errorLogger: ErrorLogger?
    ) : FrameLayout(context) {

        /**
         * Not synchronized, so it must only be touched on the UI thread.
         */
        @delegate:Suppress("LeakingThis") // accessed lazily
        private val mockView: View by
            lazy(LazyThreadSafetyMode.NONE) {
                @Suppress("LeakingThis") // accessed lazily
                makeMockView(context)
            }

        init {
            // An elevation above the default 0 keeps layers drawn over sibling views of the
            // container.
            elevation = 1f
            // Lets content draw outside the frame's bounds.
            clipChildren = false
            id = generateViewId()
            ViewCompat.setAccessibilityDelegate(this, FrameAccessibilityDelegate)
        }

        /**
         * Returns a shared mock view instead of null for an index with no child, so callers using
         * a stale child count get a view rather than a crash; the bad index is logged.
         */
        override fun getChildAt(index: Int): View {
            val view = super.getChildAt(index)
            if (view == null) {
                val errorText = createInvalidChildCountErrorMessage(this, index)
                Log.e(TAG, "Returning mock view from FrameLayoutWithNullChildProtection: $errorText")
                return mockView
            }

            return view
        }
    }

    // Same null-child protection as the frame, applied to the container itself.
    override fun getChildAt(index: Int): View {
        val view = super.getChildAt(index)
        if (view == null) {
            val errorText = createInvalidChildCountErrorMessage(this, index)
            Log.e(TAG, "Returning mock view from OCMultiLayerContainer: $errorText")
            return mockView
        }

        return view
    }
}
