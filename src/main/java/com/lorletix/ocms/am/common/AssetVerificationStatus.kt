package com.lorletix.ocms.am.common

/**
 * Represents the verification status of an Asset on the device
 */
enum class AssetVerificationStatus {
    /**
     * No status set.
     */
    UNKNOWN,

    /**
     * The asset has not been verified.
     */
    NOT_VERIFIED,

    /**
     * The asset could not be found.
     */
    NOT_FOUND,

    /**
     * The file is a different size than expected.
     */
    WRONG_SIZE,

    /**
     * The file exists and has the correct size, but no checksum is available.
     */
    PASS_SANITY_CHECK,

    /**
     * The file exists and has the correct size, but does not match the checksum.
     */
    CHECKSUM_MISMATCH,

    /**
     * The file exists and has the correct size and checksum.
     */
    VERIFIED,
    ;

    /**
     * Convert to the ContentManager API value.
     */
    fun asContract(): Int {
        // Uses the ordinal, so inserting or reordering constants changes the API value; VERIFIED,
        // the seventh constant, is 6.
        return ordinal
    }

    companion object
}
