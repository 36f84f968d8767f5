/*
 * Represents a launch description as a size-prefixed record with no fields. writeToParcel
 * backfills a header of 4, and CREATOR relies on the header to find the record's end.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a world is launched; this client reads no fields of it.
 */
public final class LaunchInfo implements Parcelable {
    public final void writeToParcel(Parcel _aidl_parcel, int _aidl_flag) {
        int _aidl_start_pos = _aidl_parcel.dataPosition();
        // Written as zero and replaced once the end position is known.
        _aidl_parcel.writeInt(0);
        int _aidl_end_pos = _aidl_parcel.dataPosition();
        _aidl_parcel.setDataPosition(_aidl_start_pos);
        _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
        _aidl_parcel.setDataPosition(_aidl_end_pos);
    }

    public static final Creator<LaunchInfo> CREATOR = new Creator<LaunchInfo>() {
        public final LaunchInfo createFromParcel(Parcel _aidl_parcel) {
            LaunchInfo _aidl_out = new LaunchInfo();
            final int _aidl_start_pos = _aidl_parcel.dataPosition();
            int _aidl_parcelable_size = _aidl_parcel.readInt();
            try {
                // A header under 4 cannot cover itself, so it is rejected with
                // BadParcelableException.
                if (_aidl_parcelable_size < 4) throw new android.os.BadParcelableException("Parcelable too small");
            } finally {
                if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) throw new android.os.BadParcelableException("Overflow in the size of parcelable");
                // Moves the read position to start + size; with a header of 4, this is just past
                // the header.
                _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
            }
            return _aidl_out;
        }

        public final LaunchInfo[] newArray(int _aidl_size) {
            return new LaunchInfo[_aidl_size];
        }
    };

    public final int describeContents() {
        // Returns 0 because no file descriptor is written.
        return 0;
    }
}
