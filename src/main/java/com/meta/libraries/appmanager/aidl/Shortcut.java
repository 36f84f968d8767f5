/*
 * Sends a shortcut's id, display name, package name, icon URL, optional ShortcutLaunchData and
 * last-launch time through a Parcel as one size-prefixed record. writeToParcel writes a
 * placeholder int and the fields in fixed order, then back-fills the record's byte length.
 * readFromParcel, also used by CREATOR via createFromParcelImpl, reads that order back and uses
 * the length both to stop early and to skip past the record.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;

public final class Shortcut implements Parcelable {
    public String id;
    public String displayName;
    public String packageName;
    public String iconUrl;
    public ShortcutLaunchData shortcutLaunchData;
    public long lastLaunchedTimestampMs = 0L;
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The patched length includes the 4-byte header. With every reference field null, each
        // written as a 4-byte marker, the record is 4 + 4 × 4 + 4 + 8 = 32 bytes.
        int startPos = out.dataPosition();
        // Placeholder for the total size, patched in once all fields are written
        out.writeInt(0);
        out.writeString(id);
        out.writeString(displayName);
        out.writeString(packageName);
        out.writeString(iconUrl);
        // Writes a presence flag before the object, so null survives the round trip and
        // readTypedObject returns null for it.
        out.writeTypedObject(shortcutLaunchData, flags);
        out.writeLong(lastLaunchedTimestampMs);
        int pos = out.dataPosition();
        out.setDataPosition(startPos);
        out.writeInt(pos - startPos);
        out.setDataPosition(pos);
    }

    @Override
    public final int describeContents() {
        int _mask = 0;
        _mask |= describeContents(shortcutLaunchData);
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

    public static final Parcelable.Creator<Shortcut> CREATOR
            = new Parcelable.Creator<Shortcut>() {
        @Override
        public Shortcut createFromParcel(Parcel in) {
            return Shortcut.createFromParcelImpl(in);
        }
        @Override
        public Shortcut[] newArray(int size) {
            return new Shortcut[size];
        }
    };

    private static Shortcut createFromParcelImpl(Parcel in) {
        Shortcut _aidl_parcelable = new Shortcut();
        _aidl_parcelable.readFromParcel(in);
        return _aidl_parcelable;
    }

    /**
     * Overwrites this instance in place, and fields past the point where the recorded size runs
     * out keep their current values rather than being reset.
     */
    public final void readFromParcel(Parcel in) {
        int _aidl_start_pos = in.dataPosition();
        int _aidl_parcelable_size = in.readInt();
        try {
        if (_aidl_parcelable_size < 4) throw new BadParcelableException("Parcelable too small");;
        // Each check returns once the consumed bytes reach the recorded size, so a shorter record
        // with fewer fields leaves the remaining ones untouched.
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;

        id = in.readString();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;

        displayName = in.readString();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;

        packageName = in.readString();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;

        iconUrl = in.readString();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;

        shortcutLaunchData = in.readTypedObject(ShortcutLaunchData.CREATOR);
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;

        lastLaunchedTimestampMs = in.readLong();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;

        } finally {
            // Runs after any early return too; it guards start + size against int overflow before
            // seeking to the record end.
            if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) {
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
            in.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
        }
    }
}
