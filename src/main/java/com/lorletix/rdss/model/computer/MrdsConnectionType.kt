package com.lorletix.rdss.model.computer

/** Used by remote computer to indicate connection type and software source wished to connect. */
enum class MrdsConnectionType(val value: String) {
    Disco("Disco"), // Meta proprietary protocol, used for mrlink
    Rtc("Rtc"), // Windows RDP protocol
    RtcStark("RtcStark"), // same as Rtc protocol, but used for Windows RDP experiment
    /**
     * This value alone is lowercase, but lookup lowercases both sides, so "MrLink" still matches.
     */
    MrLink("mrlink"), // Meta proprietary Windows software
    Unknown("Unknown");

    companion object {
        fun from(connectionType: String?): MrdsConnectionType {
            // Kotlin's lowercase() ignores device locale; null or unmatched strings give Unknown.
            return entries.find {
                connectionType != null &&
                    it.value.lowercase() == connectionType.lowercase()
            }
                ?: Unknown
        }
    }
}
