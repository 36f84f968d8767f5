/*
 * Holds divider constants; divider items pass the title to their base class.
 */
package com.lorletix.ocui.view.navigation

private const val OC_SIDENAV_DIVIDER_VIEW_ID = -99

internal const val OC_SIDENAV_DIVIDER_TITLE = "SIDENAV_DIVIDER_TITLE"
