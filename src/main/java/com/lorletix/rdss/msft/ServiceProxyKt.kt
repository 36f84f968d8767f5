/*
 * Declares the private log tag for the service proxy's file-level code.
 */
@file:JvmName("ServiceProxyKt")

package com.lorletix.rdss.msft

private const val TAG = "MsftServiceProxy"
