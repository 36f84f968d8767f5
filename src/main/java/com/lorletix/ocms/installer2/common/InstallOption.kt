/*
 * Enumerates install modes and classifies them with predicates, each a when expression that
 * matches a fixed set of constants. Normal, Prioritize, BlockingInstall, Delayed and
 * RetryFullInstall form the app-install group, which isEquivalentTo treats as one mode. Every
 * other constant is equivalent only to itself.
 */
package com.lorletix.ocms.installer2.common

public enum class InstallOption {
    // app install option
    Normal,
    Delayed,
    Prioritize,

    PreDownload,
    InstallPreDownload,
    ShaderUpdate,

    RetryFullInstall,

    InstallAsset,
    BlockingInstall,

    // verification mode
    // verify and fix corrupt
    VerifyFixCorrupt,
    // verify only
    VerifyOnly,

    // meta-data only
    MetadataOnly;

    public fun isAppInstall(): Boolean {
        return when (this) {
            Normal,
            Prioritize,
            BlockingInstall,
            Delayed,
            RetryFullInstall -> true
            else -> false
        }
    }

    /**
     * For example, Delayed against Normal gives true because both are app installs. VerifyOnly
     * against VerifyFixCorrupt gives false, since neither is an app install and the two differ.
     */
    public fun isEquivalentTo(other: InstallOption) =
        (isAppInstall() && other.isAppInstall()) || this == other

    public fun isUserTriggeredAppInstall(): Boolean {
        return when (this) {
            Normal,
            Prioritize -> true
            else -> false
        }
    }

    // Check whether this install option can be interrupted by user action
    public fun isUserInterruptible(): Boolean {
        return when (this) {
            BlockingInstall,
            MetadataOnly -> false
            else -> true
        }
    }

    public fun isVerification(): Boolean {
        return when (this) {
            VerifyFixCorrupt,
            VerifyOnly -> true
            else -> false
        }
    }

    public fun isReadOnly(): Boolean {
        return when (this) {
            VerifyOnly -> true
            else -> false
        }
    }

    /**
     * RetryFullInstall is the only mode that is both an app install and corruptible.
     */
    public fun isCorruptible(): Boolean {
        return when (this) {
            RetryFullInstall,
            VerifyFixCorrupt -> true
            else -> false
        }
    }

    public companion object
}
