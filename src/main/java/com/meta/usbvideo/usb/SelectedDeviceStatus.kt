package com.meta.usbvideo.usb

/** Why a selected device is not connected yet. */
enum class SelectedDeviceStatus {
  PermissionRequired,
  OpenFailed,
}
