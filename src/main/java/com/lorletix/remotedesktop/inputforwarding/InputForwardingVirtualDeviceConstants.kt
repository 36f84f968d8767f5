package com.lorletix.remotedesktop.inputforwarding

private const val TAG = "InputForwardingVirtualDevice"
// only for option2: edge push threshold
private const val OPTION_2_EDGE_PUSH_THRESHOLD = 20
// option 3: eye gaze debounce time
private const val OPTION3_EYE_GAZE_DEBOUNCE = 500L
