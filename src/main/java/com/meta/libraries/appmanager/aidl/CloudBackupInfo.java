/*
 * Packs a backup record's id, package name, device serial, byte size, time, ordering key and type
 * into a Parcel, and reads it back through CREATOR. The writer prefixes the block with its total
 * length, and the reader uses that length to fill only the fields present before jumping to the
 * block end. Both sides must keep the same field order: three strings, three longs, then the int
 * type.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public final class CloudBackupInfo implements Parcelable {
    public long backupSizeBytes = 0L;
    public long backupTime = 0L;
    public String backupId;
    public long orderingKey = 0L;
    public String packageName;
    public String deviceSerial;

    public int backupType;

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel _aidl_parcel, int _aidl_flag) {
        int _aidl_start_pos =  _aidl_parcel.dataPosition();
        // Placeholder int that reserves room for the block length and is overwritten at the end.
        _aidl_parcel.writeInt(0);
        _aidl_parcel.writeString(backupId);
        _aidl_parcel.writeString(packageName);
        _aidl_parcel.writeString(deviceSerial);
        // Each long takes 8 bytes, so the three longs plus the int backupType add 28 bytes after
        // the strings.
        _aidl_parcel.writeLong(backupSizeBytes);
        _aidl_parcel.writeLong(backupTime);
        _aidl_parcel.writeLong(orderingKey);
        _aidl_parcel.writeInt(backupType);

        int _aidl_end_pos =  _aidl_parcel.dataPosition();
        _aidl_parcel.setDataPosition(_aidl_start_pos);
        // Back-patch: rewind to the placeholder, write end minus start (header included), then
        // restore the cursor to the end so later writes follow this block.
        _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
        _aidl_parcel.setDataPosition(_aidl_end_pos);
    }

    public static final Creator<CloudBackupInfo> CREATOR = new Creator<CloudBackupInfo>() {
        public final CloudBackupInfo createFromParcel(Parcel _aidl_parcel) {
            CloudBackupInfo _aidl_out = new CloudBackupInfo();
            final int _aidl_start_pos =  _aidl_parcel.dataPosition();
            int _aidl_parcelable_size =  _aidl_parcel.readInt();
            try {
                // A length under 4 is malformed because the length int alone takes 4 bytes.
                if (_aidl_parcelable_size < 4) throw new android.os.BadParcelableException("Parcelable too small");;
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                _aidl_out.backupId =  _aidl_parcel.readString();
                // The consumed-bytes check repeats before every field. Once the count reaches the
                // recorded length, the remaining fields keep their initial values; for example,
                // backupType stays 0.
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size)
                    return _aidl_out;
                _aidl_out.packageName =  _aidl_parcel.readString();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size)
                    return _aidl_out;
                _aidl_out.deviceSerial =  _aidl_parcel.readString();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size)
                    return _aidl_out;
                _aidl_out.backupSizeBytes =  _aidl_parcel.readLong();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size)
                    return _aidl_out;
                _aidl_out.backupTime =  _aidl_parcel.readLong();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size)
                    return _aidl_out;
                _aidl_out.orderingKey =  _aidl_parcel.readLong();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size)
                    return _aidl_out;
                _aidl_out.backupType =  _aidl_parcel.readInt();
            } finally {
                if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) throw new android.os.BadParcelableException("Overflow in the size of parcelable");;
                // Leaves the cursor at start plus the recorded length whether reading finished,
                // returned early or threw, after checking that the sum fits in an int.
                _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
            };
            return _aidl_out;
        }

        public final CloudBackupInfo[] newArray(int _aidl_size) {
            return new CloudBackupInfo[_aidl_size];
        }
    };
}
