package com.lorletix.remotedesktop.entry

private const val TAG = "RemoteDesktopEntry"
