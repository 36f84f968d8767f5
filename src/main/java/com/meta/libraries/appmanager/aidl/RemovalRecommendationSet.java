/*
 * Moves a set type and a list of RemovalRecommendation values across a Parcel as one size-prefixed
 * record. writeToParcel reserves a leading int, writes the fields in a fixed order, then patches
 * in the record's byte length. createFromParcelImpl, reached through CREATOR, reads the fields
 * back in that order, stops once that length is used up and then seeks to just past the record.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;
import java.util.List;

public final class RemovalRecommendationSet implements Parcelable {
    public int setType;
    public List<RemovalRecommendation> recommendations;
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int startPos = out.dataPosition();
        // Placeholder for the total size, patched in once all fields are written
        out.writeInt(0);
        out.writeInt(setType);
        // A null list is sent as a count of -1, which createTypedArrayList reads back as null,
        // while an empty list sends 0.
        if (recommendations == null) {
            out.writeInt(-1);
        }
        else {
            int _count = recommendations.size();
            out.writeInt(_count);
            for (int _i = 0; _i < _count; _i++) {
                out.writeTypedObject(recommendations.get(_i), flags);
            }
        }
        // The stored length counts from startPos, so it includes the header: setType plus an empty
        // list gives 4 + 4 + 4 = 12.
        int pos = out.dataPosition();
        out.setDataPosition(startPos);
        out.writeInt(pos - startPos);
        out.setDataPosition(pos);
    }

    @Override
    public final int describeContents() {
        int _mask = 0;
        _mask |= describeContents(recommendations);
        return _mask;
    }

    /**
     * Recursively ORs content flags: null and plain objects add 0, collections contribute each
     * element's flags, and Parcelables report their own.
     */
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

    public static final Parcelable.Creator<RemovalRecommendationSet> CREATOR
            = new Parcelable.Creator<RemovalRecommendationSet>() {
        @Override
        public RemovalRecommendationSet createFromParcel(Parcel in) {
            return RemovalRecommendationSet.createFromParcelImpl(in);
        }
        @Override
        public RemovalRecommendationSet[] newArray(int size) {
            return new RemovalRecommendationSet[size];
        }
    };

    private static RemovalRecommendationSet createFromParcelImpl(Parcel in) {
        RemovalRecommendationSet _aidl_parcelable = new RemovalRecommendationSet();
        int _aidl_start_pos = in.dataPosition();
        int _aidl_parcelable_size = in.readInt();
        try {
        // The size counts its own 4-byte header, so anything smaller is malformed.
        if (_aidl_parcelable_size < 4) throw new BadParcelableException("Parcelable too small");;
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_parcelable;

        _aidl_parcelable.setType = in.readInt();
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_parcelable;

        _aidl_parcelable.recommendations = in.createTypedArrayList(RemovalRecommendation.CREATOR);
        if (in.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return _aidl_parcelable;

        } finally {
            // Runs on every exit, early returns included. It rejects a size that would overflow
            // start + size, then jumps to the record end so that trailing fields unknown here are
            // skipped.
            if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) {
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
            in.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
        }
        return _aidl_parcelable;
    }
}
