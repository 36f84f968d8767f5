/*
 * Package name and intent action used to find and bind the feature service.
 */
@file:JvmName("FeatureAvailabilityConnectionKt")

package com.lorletix.mrds

internal const val MRDS_PACKAGENAME = "com.lorletix.mrds"

internal const val MRDS_FEATURE_AVAILABILITY_INTENT_ACTION =
    "com.lorletix.mrds.action.FEATURE_AVAILABILITY_ACTION"
