/*
 * Immutable record of signer certificates plus flags for multiple signers and past certificates,
 * as built by PackageInfoCompat.
 */
package com.facebook.secure.packagemanager

import android.content.pm.Signature
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import kotlin.jvm.JvmField

@DataClassGenerate
data class SigningInfoCompat(
    @JvmField val signatures: List<Signature>,
    @JvmField val hasMultipleSigners: Boolean,
    @JvmField val hasPastSigningCertificates: Boolean,
)
