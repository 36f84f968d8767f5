/*
 * Carries the outcome of an entitlement fetch across a Parcel: a request id, a channel, a result
 * code, and three arrays of strings for added, removed and updated entries. writeToParcel writes a
 * length-prefixed block, and CREATOR reads it back in the same order, stopping early when the
 * recorded length is used up. The class is not final, so subclasses inherit the final
 * writeToParcel and this CREATOR, which always builds the base type.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class EntitlementFetchResult implements Parcelable {

    public String[] added;

    public int channelId = 0;
    public int code;
    public String[] removed;
    public String requestId;
    public String[] updated;

    public static final Parcelable.Creator<EntitlementFetchResult> CREATOR = new Parcelable.Creator<EntitlementFetchResult>() {
        public final EntitlementFetchResult createFromParcel(Parcel _aidl_parcel) {
            EntitlementFetchResult _aidl_out = new EntitlementFetchResult();
            final int _aidl_start_pos =  _aidl_parcel.dataPosition();
            int _aidl_parcelable_size =  _aidl_parcel.readInt();
            try {
                if (_aidl_parcelable_size < 4) throw new android.os.BadParcelableException("Parcelable too small");;
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                _aidl_out.requestId =  _aidl_parcel.readString();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                _aidl_out.channelId =  _aidl_parcel.readInt();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                _aidl_out.code =  _aidl_parcel.readInt();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                // createStringArray reads a count and then each string. A count of -1, which
                // writeStringArray writes for a null array, yields null rather than an empty
                // array.
                _aidl_out.added =  _aidl_parcel.createStringArray();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                _aidl_out.removed =  _aidl_parcel.createStringArray();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                _aidl_out.updated =  _aidl_parcel.createStringArray();
            } finally {
                if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) throw new android.os.BadParcelableException("Overflow in the size of parcelable");;
                // Moves past the whole recorded block so bytes beyond the known fields are
                // skipped; the overflow check keeps start + size from wrapping.
                _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
            };
            return _aidl_out;
        }

        public final EntitlementFetchResult[] newArray(int _aidl_size) {
            return new EntitlementFetchResult[_aidl_size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel _aidl_parcel, int _aidl_flag) {
        int _aidl_start_pos =  _aidl_parcel.dataPosition();
        // Length placeholder; the real value, end minus start, is written over it once the arrays
        // are written.
        _aidl_parcel.writeInt(0);
        _aidl_parcel.writeString(requestId);
        _aidl_parcel.writeInt(channelId);
        _aidl_parcel.writeInt(code);
        // Null arrays are written as length -1 and come back as null, so receivers must tell null
        // apart from empty.
        _aidl_parcel.writeStringArray(added);
        _aidl_parcel.writeStringArray(removed);
        _aidl_parcel.writeStringArray(updated);
        int _aidl_end_pos =  _aidl_parcel.dataPosition();
        _aidl_parcel.setDataPosition(_aidl_start_pos);
        _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
        _aidl_parcel.setDataPosition(_aidl_end_pos);
    }
}
