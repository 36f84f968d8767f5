/*
 * File-private defaults: the integer 0 and the server type mqrd.
 */
package com.lorletix.rdss.mrds

private const val DEFAULT_INT = 0
private const val SERVER_TYPE = "mqrd"
