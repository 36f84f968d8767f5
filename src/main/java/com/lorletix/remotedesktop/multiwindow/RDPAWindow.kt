/*
 * The two kinds of window that the multi-window flows carry in sets.
 */
package com.lorletix.remotedesktop.multiwindow

enum class RDPAWindow {
    RDPA,
    DISCOVERY_DIALOGS
}
