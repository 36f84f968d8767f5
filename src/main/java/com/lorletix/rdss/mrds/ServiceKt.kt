/*
 * Holds the file-private log tag for the MRDS service.
 */
package com.lorletix.rdss.mrds

private const val TAG = "mrds.sdk.MrdsService"
