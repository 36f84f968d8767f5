/*
 * Moves a suspended-job record through a Parcel as a leading int length that includes itself,
 * followed by packageName, requestId and reason in fixed order. The reader uses that length both
 * to stop early on a shorter record and to jump past unread trailing bytes. Both sides must keep
 * the same field order.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An install job that was suspended, with the reason code.
 */
public final class InstallJobSuspendedEvent implements Parcelable {
    public String packageName;
    public String requestId;
    public int reason;

    public final void writeToParcel(Parcel _aidl_parcel, int _aidl_flag) {
        int _aidl_start_pos = _aidl_parcel.dataPosition();
        _aidl_parcel.writeInt(0);
        _aidl_parcel.writeString(packageName);
        _aidl_parcel.writeString(requestId);
        _aidl_parcel.writeInt(reason);
        int _aidl_end_pos = _aidl_parcel.dataPosition();
        // Goes back to the header slot; the setDataPosition that follows restores the end, so
        // later writes append after this record.
        _aidl_parcel.setDataPosition(_aidl_start_pos);
        _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
        _aidl_parcel.setDataPosition(_aidl_end_pos);
    }

    public static final Creator<InstallJobSuspendedEvent> CREATOR = new Creator<InstallJobSuspendedEvent>() {
        public final InstallJobSuspendedEvent createFromParcel(Parcel _aidl_parcel) {
            InstallJobSuspendedEvent _aidl_out = new InstallJobSuspendedEvent();
            final int _aidl_start_pos = _aidl_parcel.dataPosition();
            int _aidl_parcelable_size = _aidl_parcel.readInt();
            try {
                // Any valid record holds at least its own 4-byte header; a smaller value is
                // rejected.
                if (_aidl_parcelable_size < 4) throw new android.os.BadParcelableException("Parcelable too small");
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                _aidl_out.packageName = _aidl_parcel.readString();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                _aidl_out.requestId = _aidl_parcel.readString();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                _aidl_out.reason = _aidl_parcel.readInt();
            } finally {
                // With start 100 and size Integer.MAX_VALUE, start + size would wrap negative;
                // this comparison detects that without adding.
                if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) throw new android.os.BadParcelableException("Overflow in the size of parcelable");
                _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
            }
            return _aidl_out;
        }

        public final InstallJobSuspendedEvent[] newArray(int _aidl_size) {
            return new InstallJobSuspendedEvent[_aidl_size];
        }
    };

    public final int describeContents() {
        return 0;
    }
}
