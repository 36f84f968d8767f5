/*
 * Holds two private constants. The title matches OCSideNavSeparatorItem's title.
 */
@file:JvmName("OCSideNavSeparatorItemKt")

package com.lorletix.ocui.view.navigation

private const val OC_SIDENAV_SEPARATOR_VIEW_ID = -99

private const val OC_SIDENAV_SEPARATOR_TITLE = "SIDENAV_SEPARATOR_TITLE"
