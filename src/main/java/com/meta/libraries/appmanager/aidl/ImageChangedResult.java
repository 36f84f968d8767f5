/*
 * Marshals an empty size-prefixed parcelable. writeToParcel emits only a length header, and
 * CREATOR reads the header and jumps past the body. This keeps both sides in step with a peer that
 * sends fields.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The images of a package changed; this client reads no fields of it.
 */
public final class ImageChangedResult implements Parcelable {
    public final void writeToParcel(Parcel _aidl_parcel, int _aidl_flag) {
        int _aidl_start_pos = _aidl_parcel.dataPosition();
        // Reserves the header slot with 0; it is overwritten once the end position is known.
        _aidl_parcel.writeInt(0);
        int _aidl_end_pos = _aidl_parcel.dataPosition();
        _aidl_parcel.setDataPosition(_aidl_start_pos);
        // The size counts the header itself, so this object always writes 4.
        _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
        _aidl_parcel.setDataPosition(_aidl_end_pos);
    }

    public static final Creator<ImageChangedResult> CREATOR = new Creator<ImageChangedResult>() {
        public final ImageChangedResult createFromParcel(Parcel _aidl_parcel) {
            ImageChangedResult _aidl_out = new ImageChangedResult();
            final int _aidl_start_pos = _aidl_parcel.dataPosition();
            int _aidl_parcelable_size = _aidl_parcel.readInt();
            try {
                if (_aidl_parcelable_size < 4) throw new android.os.BadParcelableException("Parcelable too small");
            } finally {
                if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) throw new android.os.BadParcelableException("Overflow in the size of parcelable");
                // Skips to start plus size; a sender whose record is 20 bytes moves the position
                // 20 bytes on, although nothing is read.
                _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
            }
            return _aidl_out;
        }

        public final ImageChangedResult[] newArray(int _aidl_size) {
            return new ImageChangedResult[_aidl_size];
        }
    };

    public final int describeContents() {
        return 0;
    }
}
