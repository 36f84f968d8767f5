package com.lorletix.remotedesktop.activity.modal

/**
 * Modal activity used for the flow when MSFT MRLink is disabled.
 */
class RemoteDesktopWoMsftModalActivity : RemoteDesktopModalActivity() {
  // This variant is never enrolled in MR Link
  override fun isEnrolledInMrLink(): Boolean = false
}
