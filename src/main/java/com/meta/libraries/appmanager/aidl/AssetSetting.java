/*
 * Serializes an asset's download state (ids, path, byte counts, status codes and a mount flag)
 * into a Parcel so it can cross a Binder call, and rebuilds it on the other side. writeToParcel
 * emits a size-prefixed block, and CREATOR reads that block back field by field in the same order.
 * The size prefix lets the reader stop early when a block holds fewer fields and skip past any
 * extra bytes, so the parcel cursor always ends just after this object.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public final class AssetSetting implements Parcelable {
    public String assetId;
    public String filePath;
    public boolean isIncFsMounted = false;
    public String packageId;
    public long size = 0L;
    public int status = 0;

    public long downloadedSize = 0L;
    public int verificationStatus = 0;

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel _aidl_parcel, int _aidl_flag) {
        int _aidl_start_pos =  _aidl_parcel.dataPosition();
        // Four-byte placeholder for the block size, overwritten once all fields are written
        // because the total isn't known until then.
        _aidl_parcel.writeInt(0);
        // The order of these writes is the wire order and must match createFromParcel exactly; it
        // differs from the field declaration order.
        _aidl_parcel.writeString(assetId);
        _aidl_parcel.writeString(packageId);
        _aidl_parcel.writeLong(size);
        _aidl_parcel.writeLong(downloadedSize);
        _aidl_parcel.writeInt(status);
        _aidl_parcel.writeString(filePath);
        _aidl_parcel.writeInt(verificationStatus);
        _aidl_parcel.writeBoolean(isIncFsMounted);
        int _aidl_end_pos =  _aidl_parcel.dataPosition();
        _aidl_parcel.setDataPosition(_aidl_start_pos);
        // The recorded size includes the 4-byte header itself, so a block with nothing after the
        // header would record 4.
        _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
        _aidl_parcel.setDataPosition(_aidl_end_pos);
    }

    public static final Creator<AssetSetting> CREATOR = new Creator<AssetSetting>() {
        public final AssetSetting createFromParcel(Parcel _aidl_parcel) {
            AssetSetting _aidl_out = new AssetSetting();
            final int _aidl_start_pos =  _aidl_parcel.dataPosition();
            // A value below 4 cannot even cover its own header and is rejected below.
            int _aidl_parcelable_size =  _aidl_parcel.readInt();
            try {
                if (_aidl_parcelable_size < 4) throw new android.os.BadParcelableException("Parcelable too small");;
                // Before each read, stop if the bytes consumed already reach the recorded size;
                // unread fields keep their defaults (0, false or null). For example, a recorded
                // size of 4 returns a fresh object right after the header.
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                _aidl_out.assetId =  _aidl_parcel.readString();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                _aidl_out.packageId =  _aidl_parcel.readString();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                _aidl_out.size =  _aidl_parcel.readLong();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                _aidl_out.downloadedSize =  _aidl_parcel.readLong();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                _aidl_out.status =  _aidl_parcel.readInt();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                _aidl_out.filePath =  _aidl_parcel.readString();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                _aidl_out.verificationStatus =  _aidl_parcel.readInt();
                if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_out;
                _aidl_out.isIncFsMounted =  _aidl_parcel.readBoolean();
            } finally {
                // Runs on every exit, including early returns and the too-small exception. It
                // checks that start + size fits in an int, then moves the cursor to the block end
                // so trailing unknown bytes are skipped and the next value is read from the right
                // place.
                if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) throw new android.os.BadParcelableException("Overflow in the size of parcelable");;
                _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
            };
            return _aidl_out;
        }

        public final AssetSetting[] newArray(int _aidl_size) {
            return new AssetSetting[_aidl_size];
        }
    };
}
