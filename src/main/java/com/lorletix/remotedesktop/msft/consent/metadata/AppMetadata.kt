/*
 * Holds one app's listing details, delivered by the native consent service's metadata callback and
 * published through ConsentRepository.appMetadata.
 */
package com.lorletix.remotedesktop.msft.consent.metadata

data class AppMetadata(
    val appName: String,
    val longDescription: String,
    val shortDescription: String,
    val ageRatingText: String,
    val ageRatingImageUri: String,
    val iconUrl: String,
    val coverUrl: String,
    val privacyPolicyUrl: String,
    val termsOfServiceUrl: String,
)
