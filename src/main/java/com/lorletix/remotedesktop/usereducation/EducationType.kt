package com.lorletix.remotedesktop.usereducation

/**
 * Each constant's name is the storage key for that education's seen flag.
 */
enum class EducationType {
  // We don't need to educate the user
  None,

  InAppControls,

  RemoteInput,

  GTK
}
