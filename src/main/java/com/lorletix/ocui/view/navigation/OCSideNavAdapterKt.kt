/*
 * Gives the package one log tag, the adapter's simple class name.
 */
package com.lorletix.ocui.view.navigation

internal val TAG: String = OCSideNavAdapter::class.java.simpleName
