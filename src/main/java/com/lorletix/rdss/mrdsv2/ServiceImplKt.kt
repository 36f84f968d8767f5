/*
 * Declares a log tag private to this file, so it cannot clash with the other files' TAG constants.
 */
package com.lorletix.rdss.mrdsv2

private const val TAG = "rdss.MrdsV2.ServiceImpl"
