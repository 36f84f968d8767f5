package com.lorletix.graphql.oculus.calls;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Audience options for the privacy of user-selected actionable items.
 */
@Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD, ElementType.PARAMETER, ElementType.TYPE,
        ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
public @interface PrivacyAudienceBaseState {

  /**
   * corresponds to 'just me'
   */
  String SELF = "SELF";
  // SELF and FRIENDS have the same strings as in PrivacyBaseState, so a value alone does not show
  // which set it came from.
  String FACEBOOK_FRIENDS = "FACEBOOK_FRIENDS";

  /**
   * corresponds to 'approval required'
   */
  String APPROVED_CONTACTS = "APPROVED_CONTACTS";
  // These constants are plain Strings. The annotation does not limit at compile time which strings
  // a marked value may hold.
  String SPECIFIC_FRIENDS = "SPECIFIC_FRIENDS";
  String FRIENDS = "FRIENDS";
  String FOLLOWERS = "FOLLOWERS";

  /**
   * corresponds to 'on'
   */
  String ON = "ON";

  /**
   * corresponds to 'on + friend activity'
   */
  String ON_PLUS_APP = "ON_PLUS_APP";

  /**
   * corresponds to 'off'
   */
  String OFF = "OFF";
  // Each guardian variant below is its own value. Code that checks ANYONE, ON, OFF, SELF or
  // FOLLOWERS will not match the *_CONTROLLED_BY_GUARDIAN forms.
  String ANYONE = "ANYONE";
  String SELF_CONTROLLED_BY_GUARDIAN = "SELF_CONTROLLED_BY_GUARDIAN";
  String FOLLOWERS_CONTROLLED_BY_GUARDIAN = "FOLLOWERS_CONTROLLED_BY_GUARDIAN";
  String ON_CONTROLLED_BY_GUARDIAN = "ON_CONTROLLED_BY_GUARDIAN";
  String ANYONE_CONTROLLED_BY_GUARDIAN = "ANYONE_CONTROLLED_BY_GUARDIAN";
  String OFF_CONTROLLED_BY_GUARDIAN = "OFF_CONTROLLED_BY_GUARDIAN";
  String SEND_PARENTAL_REQUEST = "SEND_PARENTAL_REQUEST";
}
