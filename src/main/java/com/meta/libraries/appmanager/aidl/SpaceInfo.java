/*
 * Sends an id, a display name, an optional LaunchData, an image URI and a last-visit time through
 * a Parcel as one size-prefixed record. writeToParcel writes the fields in fixed order and
 * back-fills a leading length int. createFromParcelImpl, used by CREATOR, builds a new instance,
 * reads the fields in that order until the length is used up and then seeks past the whole record.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;

@Deprecated
public final class SpaceInfo implements Parcelable {
    public String id;
    public String displayName;
    public LaunchData launchData;
    public String imageUri;
    public long lastVisitedTs = 0L;
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The length includes the header; with all references null, each a 4-byte marker, the
        // record takes 4 + 4 + 4 + 4 + 4 + 8 = 28 bytes.
        int startPos = out.dataPosition();
        // Placeholder for the total size, patched in once all fields are written
        out.writeInt(0);
        out.writeString(id);
        out.writeString(displayName);
        out.writeTypedObject(launchData, flags);
        out.writeString(imageUri);
        out.writeLong(lastVisitedTs);
        int pos = out.dataPosition();
        out.setDataPosition(startPos);
        out.writeInt(pos - startPos);
        out.setDataPosition(pos);
    }

    @Override
    public final int describeContents() {
        int _mask = 0;
        // Only the nested LaunchData can carry content flags, and a null one contributes 0.
        _mask |= describeContents(launchData);
        return _mask;
    }

    private int describeContents(Object _v) {
        if (_v == null) return 0;
        if (_v instanceof Collection<?>) {
            int _mask = 0;
            for (Object o : (Collection<?>) _v) {
                _mask |= describeContents(o);
            }
            return _mask;
        }
        if (_v instanceof Parcelable) {
            return ((Parcelable) _v).describeContents();
        }
        return 0;
    }

    public static final Parcelable.Creator<SpaceInfo> CREATOR
            = new Parcelable.Creator<SpaceInfo>() {
        @Override
        public SpaceInfo createFromParcel(Parcel in) {
            return SpaceInfo.createFromParcelImpl(in);
        }
        @Override
        public SpaceInfo[] newArray(int size) {
            return new SpaceInfo[size];
        }
    };

    private static SpaceInfo createFromParcelImpl(Parcel in) {
        SpaceInfo _aidl_parcelable = new SpaceInfo();
        int _aidl_start_pos = in.dataPosition();
        int _aidl_parcelable_size = in.readInt();
        try {
        if (_aidl_parcelable_size < 4) throw new BadParcelableException("Parcelable too small");;
        // Each check returns the partly filled object once the consumed bytes reach the recorded
        // size, leaving later fields at their defaults (null, or 0 for lastVisitedTs).
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_parcelable;

        _aidl_parcelable.id = in.readString();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_parcelable;

        _aidl_parcelable.displayName = in.readString();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_parcelable;

        _aidl_parcelable.launchData = in.readTypedObject(LaunchData.CREATOR);
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_parcelable;

        _aidl_parcelable.imageUri = in.readString();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_parcelable;

        _aidl_parcelable.lastVisitedTs = in.readLong();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_parcelable;

        } finally {
            // Executes even on the early returns above, so the overflow guard and the seek to the
            // record end both happen before the object is handed back.
            if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) {
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
            in.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
        }
        return _aidl_parcelable;
    }
}
