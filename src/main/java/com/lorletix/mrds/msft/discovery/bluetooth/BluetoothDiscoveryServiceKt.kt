/*
 * Names the JVM facade class and defines a file-private log tag.
 */
@file:JvmName("BluetoothDiscoveryServiceKt")

package com.lorletix.mrds.msft.discovery.bluetooth

private const val TAG = "BluetoothDiscoveryService"
