/*
 * A checked exception for a notification action that cannot be built, with a Reason enum giving a
 * snake_case code for each kind of failure.
 */
package com.lorletix.vrnotifications.actions;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class NotificationActionInvalidException extends Exception {
  public enum Reason {
    INVALID_ICON("invalid_icon"),
    MISSING_TITLE("missing_title"),
    MISSING_ACTION_HANDLER_FIELDS("missing_action_handler_fields"),
    PACKAGE_VERSION_CHECK_FAILED("package_version_check_failed"),
    UNHANDLED_ACTION_TYPE("unhandled_action_type"),
    JSON_PARSE_FAILURE("json_parse_failure");

    /**
     * Holds the lower-case code for each constant; for example, MISSING_TITLE holds
     * "missing_title".
     */
    public final String reason;

    Reason(String reason) {
      this.reason = reason;
    }
  }
}
