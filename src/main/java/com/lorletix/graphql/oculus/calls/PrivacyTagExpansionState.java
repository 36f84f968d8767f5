/*
 * Groups two string constants, each equal to its name, in an element-less annotation.
 */
package com.lorletix.graphql.oculus.calls;

/**
 * Tag Expansion option.
 */
 public @interface PrivacyTagExpansionState {

  String UNSPECIFIED = "UNSPECIFIED";
  String TAGGEES = "TAGGEES";
}
