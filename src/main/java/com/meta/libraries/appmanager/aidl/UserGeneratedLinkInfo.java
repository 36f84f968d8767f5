/*
 * Sends four strings, two int codes and a long timestamp through a Parcel as one size-prefixed
 * record. writeToParcel reserves a length int, writes the fields in fixed order and patches the
 * length in. createFromParcelImpl, reached through CREATOR, reads the fields back in that order,
 * returns early once the recorded length is consumed and seeks past the record.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public final class UserGeneratedLinkInfo implements Parcelable {
    public String uglId;
    public String sourceId;
    public String displayName;
    public String iconUri;
    public int uglType = 0;
    public int sourceType = 0;
    public long lastVisitedTs = 0L;
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The patched length includes the 4-byte header; with all strings null it is 4 + 4 × 4 + 4
        // + 4 + 8 = 36 bytes.
        int startPos = out.dataPosition();
        // Placeholder for the total size, patched in once all fields are written
        out.writeInt(0);
        out.writeString(uglId);
        out.writeString(sourceId);
        out.writeString(displayName);
        out.writeString(iconUri);
        out.writeInt(uglType);
        out.writeInt(sourceType);
        out.writeLong(lastVisitedTs);
        int pos = out.dataPosition();
        out.setDataPosition(startPos);
        out.writeInt(pos - startPos);
        out.setDataPosition(pos);
    }

    @Override
    public final int describeContents() {
        // Only strings and primitives are written, so there are no content flags.
        int _mask = 0;
        return _mask;
    }

    public static final Parcelable.Creator<UserGeneratedLinkInfo> CREATOR
            = new Parcelable.Creator<UserGeneratedLinkInfo>() {
        @Override
        public UserGeneratedLinkInfo createFromParcel(Parcel in) {
            return UserGeneratedLinkInfo.createFromParcelImpl(in);
        }
        @Override
        public UserGeneratedLinkInfo[] newArray(int size) {
            return new UserGeneratedLinkInfo[size];
        }
    };

    private static UserGeneratedLinkInfo createFromParcelImpl(Parcel in) {
        UserGeneratedLinkInfo _aidl_parcelable = new UserGeneratedLinkInfo();
        int _aidl_start_pos = in.dataPosition();
        int _aidl_parcelable_size = in.readInt();
        try {
        // A size below 4 cannot even cover the header int, so it is rejected.
        if (_aidl_parcelable_size < 4) throw new BadParcelableException("Parcelable too small");;
        // From here each check stops reading when the consumed bytes reach the recorded size.
        // Fields not reached keep their defaults of null or 0, which lets a shorter record with
        // fewer fields still parse.
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_parcelable;

        _aidl_parcelable.uglId = in.readString();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_parcelable;

        _aidl_parcelable.sourceId = in.readString();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_parcelable;

        _aidl_parcelable.displayName = in.readString();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_parcelable;

        _aidl_parcelable.iconUri = in.readString();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_parcelable;

        _aidl_parcelable.uglType = in.readInt();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_parcelable;

        _aidl_parcelable.sourceType = in.readInt();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_parcelable;

        _aidl_parcelable.lastVisitedTs = in.readLong();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_parcelable;

        } finally {
            // Runs on every exit: throws if start + size would exceed Integer.MAX_VALUE, and
            // otherwise moves past the record, skipping any extra trailing bytes.
            if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) {
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
            in.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
        }
        return _aidl_parcelable;
    }
}
