/*
 * Passes the input forwarding interactor's state through to the UI, and relays menu and focus
 * events to it and to the multi-window manager. Menu state is reported by handing this view model
 * itself to openMenu or closeMenu. onCleared sends a final closeMenu, so the interactor always
 * gets a closing call when the model is cleared. Focus is handled separately: onMenuOpened only
 * moves window focus and does not report a menu as open.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.inputforwarding.InputForwardingInteractor
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager
import com.lorletix.remotedesktop.ui.streaming.layer.StreamingLayer
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlinx.coroutines.flow.StateFlow

/** Provides StateFlow wrappers around the internal state of [InputForwardingInteractor] */
public class InputForwardingStateViewModel : ViewModel() {
    /**
     * Declared before the StateFlow properties because they read it during construction. Moving it
     * below them would read the delegate before it is set.
     */
    private val inputForwardingInteractor: InputForwardingInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputForwardingInteractor_ULSEP_BINDING_ID)

    private val multiWindowManager: MultiWindowManager by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)

    /** `true` if the user is using traditional motion input */
    val isTraditionalMotionInput: StateFlow<Boolean> =
        inputForwardingInteractor.isTraditionalMotionInput

    /** `true` while the eye gaze input is down */
    val eyeGazeIsDown: StateFlow<Boolean> = inputForwardingInteractor.eyeGazeIsDown

    /**
     * Unlike the flows above, which are captured once, this getter asks the interactor again on
     * every read.
     */
    public val eyeGazeTargetStreamingLayer: StreamingLayer?
        get() {
            return inputForwardingInteractor.eyeGazeTargetStreamingLayer
        }

    public fun updateUserInMenuState(userIsInMenus: Boolean) {
        if (userIsInMenus) {
            inputForwardingInteractor.openMenu(this)
        } else {
            inputForwardingInteractor.closeMenu(this)
        }
    }

    public override fun onCleared() {
        // Sent even if updateUserInMenuState never reported a menu as open.
        inputForwardingInteractor.closeMenu(this)
        super.onCleared()
    }

    public fun shouldHideMouseCursor(): Boolean {
        return inputForwardingInteractor.shouldHideMouseCursor()
    }

    public fun resetEyeGazeIsDown() {
        return inputForwardingInteractor.resetEyeGazeIsDown()
    }

    public fun isDragging(): Boolean {
        return inputForwardingInteractor.isDragging()
    }

    public fun onMenuOpened(windowContext: WindowContext) {
        multiWindowManager.setFocusedWindow(windowContext)
    }

    public companion object {
        public fun getFactory(): ViewModelProvider.Factory {
                return InitializerViewModelFactoryBuilder()
                    .apply {
                        addInitializer(InputForwardingStateViewModel::class) {
                            InputForwardingStateViewModel()
                        }
                    }
                    .build()
            }
    }
}
