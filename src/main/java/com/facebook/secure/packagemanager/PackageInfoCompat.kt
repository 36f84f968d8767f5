/*
 * Wraps a PackageInfo, copying its basic fields once at construction. It builds signer data anew
 * on each read of signingInfoCompat. On API 28 and above, a non-null SigningInfo decides the
 * result. Otherwise the legacy signatures array is used. Either path drops null entries and
 * returns null when no signature remains.
 */
package com.facebook.secure.packagemanager

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Build
import kotlin.jvm.JvmField

/**
 * Null-safe view of a [PackageInfo], exposing its signing information in a form that is the same
 * across API levels.
 */
class PackageInfoCompat(
  private val raw: PackageInfo,
) {

  /**
   * A null package name, version name or shared user id becomes an empty string.
   */
  @JvmField
  val packageName: String = raw.packageName ?: ""
  @JvmField
  val versionName: String = raw.versionName ?: ""
  @JvmField
  val versionCode: Int = raw.versionCode
  @JvmField
  val sharedUserId: String = raw.sharedUserId ?: ""
  @JvmField
  val sharedUserLabel: Int = raw.sharedUserLabel
  @JvmField
  val applicationInfo: ApplicationInfo? = raw.applicationInfo

  val signingInfoCompat: SigningInfoCompat?
    get() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val signingInfo = raw.signingInfo
        // When SigningInfo is present it is authoritative; the legacy signatures are not consulted.
        if (signingInfo != null) {
          val hasMultipleSigners = signingInfo.hasMultipleSigners()
          val hasPastSigningCertificates = signingInfo.hasPastSigningCertificates()
          // With several signers, lists the current signer set; with one signer, lists its
          // certificate history instead.
          val signatures = (if (hasMultipleSigners) signingInfo.apkContentsSigners else signingInfo.signingCertificateHistory)?.filterNotNull()
          return if (!signatures.isNullOrEmpty()) {
            SigningInfoCompat(signatures, hasMultipleSigners, hasPastSigningCertificates)
          } else {
            null
          }
        }
      }

      val signatures = raw.signatures?.filterNotNull()

      return if (!signatures.isNullOrEmpty()) {
        // Legacy data carries no rotation history, so two or more signatures count as multiple
        // signers and past certificates are reported false.
        SigningInfoCompat(signatures, signatures.size > 1, hasPastSigningCertificates = false)
      } else {
        null
      }
    }
}
