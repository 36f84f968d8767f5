/*
 * Log tag that is visible only inside this file.
 */
package com.lorletix.remotedesktop.msft.contentprovider

private const val TAG = "Msft_DataProvider"
