package com.lorletix.vrshell.compat

/**
 * Entry names and value strings differ in case, so lookups by value must compare against value,
 * not name.
 */
interface ILaunchCompat {
  /** Used to determine what target the Panel should be launched in. */
  enum class LaunchTarget(val value: String) {
    /** Launch Panel attached to a breadcrumb. */
    Breadcrumb("breadcrumb"),
    /** Launch Panel modally against the Launch Source. */
    Modal("modal"),
    /** Launch Panel using the Default Behavior for the given Panel Type. */
    Other("other"),
    /** Launch Panel anchored not to a Breadcrumb. */
    NotSelf("notself"),
    /** Deprecated - this Target is now implicit by the method you launch the Panel with. */
    Self("self");
  }
}
