/*
 * Holds one event's array of per-display infos together with eleven millisecond timings: six for
 * the cursor path and five for remote input. Each timing defaults to -1 when a caller omits it.
 * The equals and hashCode overrides are written out by hand and take the fields in the same
 * declaration order. equals checks identity first, then type, then each field in turn, and returns
 * false at the first mismatch. hashCode folds the same fields into one Int.
 */
package com.lorletix.rdss.model.streamingcharacteristic

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

@DataClassGenerate(
    equalsHashCode = Mode.KEEP,
    toString_uniqueJvmName = Mode.OMIT
)
data class MrdsStreamCharacteristicsEventInfo(
    val displayInfos: Array<MrdsStreamCharacteristicsDisplayInfo>,
    val cursorE2eMs: Int = -1,
    val cursorCaptureMs: Int = -1,
    val cursorNetworkMs: Int = -1,
    val cursorWaitingMs: Int = -1,
    val cursorCompositionMs: Int = -1,
    val cursorDisplayMs: Int = -1,
    val remoteInputE2eMs: Int = -1,
    val remoteInputVrOsMs: Int = -1,
    val remoteInputRdpaMs: Int = -1,
    val remoteInputTransportMs: Int = -1,
    val remoteInputServerMs: Int = -1
) : DataClassSuper() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The !is test rejects both null and every other type, so the cast on the next line cannot
        // throw.
        if (other !is MrdsStreamCharacteristicsEventInfo) return false
        val that = other as MrdsStreamCharacteristicsEventInfo
        // Arrays are compared by reference here, while hashCode uses their content.
        if (this.displayInfos != that.displayInfos) return false
        // Int timings compare by value, so a single differing timing makes two events unequal even
        // when their displays match.
        if (!this.cursorE2eMs.equals(that.cursorE2eMs)) return false
        if (!this.cursorCaptureMs.equals(that.cursorCaptureMs)) return false
        if (!this.cursorNetworkMs.equals(that.cursorNetworkMs)) return false
        if (!this.cursorWaitingMs.equals(that.cursorWaitingMs)) return false
        if (!this.cursorCompositionMs.equals(that.cursorCompositionMs)) return false
        if (!this.cursorDisplayMs.equals(that.cursorDisplayMs)) return false
        if (!this.remoteInputE2eMs.equals(that.remoteInputE2eMs)) return false
        if (!this.remoteInputVrOsMs.equals(that.remoteInputVrOsMs)) return false
        if (!this.remoteInputRdpaMs.equals(that.remoteInputRdpaMs)) return false
        if (!this.remoteInputTransportMs.equals(that.remoteInputTransportMs)) return false
        if (!this.remoteInputServerMs.equals(that.remoteInputServerMs)) return false
        return true
    }

    override fun hashCode(): Int {
        var result: Int = 0
        // The fold starts from contentHashCode of the array, so separate arrays holding equal
        // elements hash alike. For example, an empty array gives 1, and the first default timing
        // then makes it 31*1 + (-1) = 30.
        result = 31 * result + this.displayInfos.contentHashCode()
        // Each Int is added directly as its own hash after the multiply by 31, which makes field
        // order matter; overflow wraps silently in Int arithmetic.
        result = 31 * result + this.cursorE2eMs
        result = 31 * result + this.cursorCaptureMs
        result = 31 * result + this.cursorNetworkMs
        result = 31 * result + this.cursorWaitingMs
        result = 31 * result + this.cursorCompositionMs
        result = 31 * result + this.cursorDisplayMs
        result = 31 * result + this.remoteInputE2eMs
        result = 31 * result + this.remoteInputVrOsMs
        result = 31 * result + this.remoteInputRdpaMs
        result = 31 * result + this.remoteInputTransportMs
        result = 31 * result + this.remoteInputServerMs
        return result
    }
}
