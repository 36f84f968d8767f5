package com.lorletix.graphql.oculus.calls;

/**
 * Legacy privacy concepts.
 */
 public @interface PrivacyBaseState {

  /**
   * only you (owner) can see.
   */
  String SELF = "SELF";

  /**
   * Friends can see.
   */
  String FRIENDS = "FRIENDS";

  /**
   * Friends of Friends can see.
   */
  String FRIENDS_OF_FRIENDS = "FRIENDS_OF_FRIENDS";

  /**
   * Everyone can see.
   */
  String EVERYONE = "EVERYONE";

}
