/*
 * Pause outcome that crosses process boundaries as a single int, its id.
 */
package com.lorletix.vrshell.privateipc.pausestateresult

import android.os.Parcel
import android.os.Parcelable

enum class PauseStateResult(val id: Int) : Parcelable {
  RESUME(0),
  QUIT(1);

  constructor(parcel: Parcel) : this(parcel.readInt())

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<PauseStateResult> {
    override fun createFromParcel(parcel: Parcel): PauseStateResult {
      // Reads by ordinal, which matches id only because the ids run 0, 1 in declaration order: 1
      // gives QUIT, and any other int throws.
      return values()[parcel.readInt()]
    }

    override fun newArray(size: Int): Array<PauseStateResult?> {
      return arrayOfNulls(size)
    }
  }
}
