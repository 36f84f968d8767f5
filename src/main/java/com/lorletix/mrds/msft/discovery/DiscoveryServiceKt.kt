/*
 * Declares only a private log tag for discovery service messages.
 */
package com.lorletix.mrds.msft.discovery

private const val TAG = "DiscoveryService"
