package com.lorletix.runtimeipc

/**
 * Ids of RPCs, events and wire types: the 32-bit FNV-1a hash of the name's UTF-8 bytes, so client
 * and server derive the same id from the same name.
 */
object Hash {
    private const val FNV_OFFSET_BASIS = 0x811c9dc5.toInt()
    private const val FNV_PRIME = 0x01000193

    @JvmStatic
    fun hashString(name: String): Int {
        var hash = FNV_OFFSET_BASIS
        for (b in name.toByteArray(Charsets.UTF_8)) {
            hash = (hash xor (b.toInt() and 0xff)) * FNV_PRIME
        }
        return hash
    }
}
