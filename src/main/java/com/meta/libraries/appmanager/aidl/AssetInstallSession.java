/*
 * Reports the progress of one asset install session, covering ids, the asset ids and names
 * involved, byte counts, status and the final result, as a Parcelable for Binder calls.
 * writeToParcel emits a size-prefixed record whose length is patched in after the fields are
 * written. The CREATOR's readFromParcel mirrors the field order, stops once the prefix's byte
 * count is consumed, and finally seeks to the declared end. The reader keeps constructor defaults
 * for any field a shorter record omits.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AssetInstallSession implements Parcelable {
    public int sessionId;

    public String telemetryUuid;

    public String packageId;

    /**
     * It is written with writeStringList and read with createStringArrayList, so a null list stays
     * null on the other side and a non-null one arrives as a new ArrayList.
     */
    public List<String> assetIds;

    public long size;

    public long downloadedSize;

    public int status;

    public List<String> assetNames;

    public boolean isSessionCompleted;

    public int sessionResult;

    public AssetInstallSession() {
        sessionId = 0;
        size = 0L;
        downloadedSize = 0L;
        status = 0;
        isSessionCompleted = false;
        sessionResult = 0;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Length is counted from here and includes the prefix. With null strings, null lists and
        // default numbers it is 4 + 4 + 4 + 4 + 4 + 8 + 8 + 4 + 4 + 4 + 4 = 52 bytes, since null
        // strings and null lists each take one int.
        final int startPos = parcel.dataPosition();

        // Placeholder for the total size, patched once all fields are written
        parcel.writeInt(0);
        parcel.writeInt(sessionId);
        parcel.writeString(telemetryUuid);
        parcel.writeString(packageId);
        parcel.writeStringList(assetIds);
        parcel.writeLong(size);
        parcel.writeLong(downloadedSize);
        parcel.writeInt(status);
        parcel.writeStringList(assetNames);
        parcel.writeBoolean(isSessionCompleted);
        parcel.writeInt(sessionResult);
        final int endPos = parcel.dataPosition();
        // Go back to fill in the real length, then return to endPos so that following data is
        // appended after this record.
        parcel.setDataPosition(startPos);
        parcel.writeInt(endPos - startPos);
        parcel.setDataPosition(endPos);
    }

    public static final Parcelable.Creator<AssetInstallSession> CREATOR = new Parcelable.Creator<AssetInstallSession>() {
        @Override
        public final AssetInstallSession createFromParcel(Parcel p) {
            return readFromParcel(p);
        }

        @Override
        public final AssetInstallSession[] newArray(int size) {
            return new AssetInstallSession[size];
        }

        private static AssetInstallSession readFromParcel(Parcel p) {
            AssetInstallSession out = new AssetInstallSession();
            final int startPos = p.dataPosition();
            final int parcelableSize = p.readInt();
            try {
                // The prefix counts its own four bytes, so a smaller value cannot be a header
                // written by writeToParcel.
                if (parcelableSize < 4) {
                    throw new android.os.BadParcelableException("Parcelable too small");
                }
                // A record ends when the consumed bytes reach the declared size. A writer with
                // fewer fields therefore yields an object whose later fields keep their defaults.
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.sessionId = p.readInt();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.telemetryUuid = p.readString();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.packageId = p.readString();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.assetIds = p.createStringArrayList();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.size = p.readLong();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.downloadedSize = p.readLong();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.status = p.readInt();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.assetNames = p.createStringArrayList();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.isSessionCompleted = (p.readBoolean());
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.sessionResult = p.readInt();
            } finally {
                // Always skip to the end of the declared parcelable, even when fewer fields were read
                if (startPos > Integer.MAX_VALUE - parcelableSize) {
                    throw new android.os.BadParcelableException("Overflow in the size of parcelable");
                }
                // This runs after early returns too, putting the parcel at the declared end even
                // when fewer fields were read or unknown trailing fields were left unread.
                p.setDataPosition(startPos + parcelableSize);
            }
            return out;
        }
    };
}
