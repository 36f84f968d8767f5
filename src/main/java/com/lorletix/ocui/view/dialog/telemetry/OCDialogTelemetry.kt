package com.lorletix.ocui.view.dialog.telemetry

/**
 * Dialogs may wish to be able to report information for telemetry purposes about what actions the
 * user took during their interaction. The dialog should fire events for the following types of
 * actions based on what's relevant to the dialog.
 */
interface OCDialogTelemetry {
  /** Various relevant types of elements on which the user may take some action. */
  enum class Element {
    /** The user pressed the OK, Confirm, Close or similar call-to-action */
    PRIMARY,

    /** The user pressed the Deny, Decline, Cancel or similar call-to-action */
    SECONDARY,

    /** The user pressed the "Learn More", "More Details" or similar call-to-action */
    TERTIARY,

    /** The user dismissed the dialog using the back button */
    BACK,
  }
}
