/*
 * Serializes four strings and a string-to-string map through a Parcel as one size-prefixed record.
 * writeToParcel emits a placeholder int and the fields in fixed order, then back-fills the byte
 * length. readFromParcel, also reached from CREATOR, reads the same order back, returns early once
 * that length is used up and seeks to the record's end.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

public final class ShortcutLaunchData implements Parcelable {
    public String action;
    public String uri;
    public String intentPackageName;
    public String componentName;
    public Map<String, String> intentExtras;
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int startPos = out.dataPosition();
        // Placeholder for the total size, patched in once all fields are written
        out.writeInt(0);
        out.writeString(action);
        out.writeString(uri);
        out.writeString(intentPackageName);
        out.writeString(componentName);
        // The map is laid out as a count (-1 for null), then key and value strings in the map's
        // own iteration order; the reader relies on exactly two strings per entry.
        if (intentExtras == null) {
            out.writeInt(-1);
        }
        else {
            int _count = intentExtras.size();
            out.writeInt(_count);
            intentExtras.forEach((k, v) -> {
                out.writeString(k);
                out.writeString(v);
            });
        }
        // With all strings and the map null, the length is 4 + 4 × 4 + 4 = 24 bytes.
        int pos = out.dataPosition();
        out.setDataPosition(startPos);
        out.writeInt(pos - startPos);
        out.setDataPosition(pos);
    }

    @Override
    public final int describeContents() {
        // No field carries special content, so the mask is always 0.
        int _mask = 0;
        return _mask;
    }

    public static final Parcelable.Creator<ShortcutLaunchData> CREATOR
            = new Parcelable.Creator<ShortcutLaunchData>() {
        @Override
        public ShortcutLaunchData createFromParcel(Parcel in) {
            return ShortcutLaunchData.createFromParcelImpl(in);
        }
        @Override
        public ShortcutLaunchData[] newArray(int size) {
            return new ShortcutLaunchData[size];
        }
    };

    private static ShortcutLaunchData createFromParcelImpl(Parcel in) {
        ShortcutLaunchData _aidl_parcelable = new ShortcutLaunchData();
        _aidl_parcelable.readFromParcel(in);
        return _aidl_parcelable;
    }

    /**
     * Fills this instance in place, and fields past the point where the recorded size runs out
     * keep whatever values they had.
     */
    public final void readFromParcel(Parcel in) {
        int _aidl_start_pos = in.dataPosition();
        int _aidl_parcelable_size = in.readInt();
        try {
        if (_aidl_parcelable_size < 4) throw new BadParcelableException("Parcelable too small");;
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;

        action = in.readString();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;

        uri = in.readString();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;

        intentPackageName = in.readString();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;

        componentName = in.readString();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;

        {
            int N = in.readInt();
            // Any negative count gives null and 0 gives an empty map. Entries are rebuilt into a
            // HashMap, so a repeated key keeps its last value and the sender's order is not
            // preserved.
            if (N < 0) {
                intentExtras = null;
            }
            else {
                intentExtras = new HashMap<>();
                IntStream.range(0, N).forEach(i -> {
                    String k = in.readString();
                    String v = in.readString();
                    intentExtras.put(k, v);
                });
            }
        }
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;

        } finally {
            // Also reached after each early return: rejects a size that would overflow start +
            // size, then skips to the record end.
            if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) {
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
            in.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
        }
    }
}
