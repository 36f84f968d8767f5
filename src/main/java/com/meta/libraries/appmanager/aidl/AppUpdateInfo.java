/*
 * Carries one app's installed and latest version details across a Binder call as a Parcelable.
 * writeToParcel writes a 4-byte total-size prefix and then the seven fields in a fixed order. The
 * CREATOR's readFromParcel reads them back in the same order and stops once the prefix's byte
 * count is used up. It then always jumps to the end of that count, so a peer that writes fewer or
 * more fields still leaves the parcel at the next value.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public final class AppUpdateInfo implements Parcelable {
    public String appId;

    public long installedVersionCode;

    public String installedVersionName;

    public long latestVersionCode;

    public String latestVersionName;

    public String size;

    public long releaseDate;

    /**
     * Numbers start at zero and strings at null; a reader keeps these values for any field a
     * shorter parcel does not carry.
     */
    public AppUpdateInfo() {
        installedVersionCode = 0L;
        latestVersionCode = 0L;
        releaseDate = 0L;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The size prefix is measured from here, so it counts its own four bytes. With every
        // string null the total is 4 + 4 + 8 + 4 + 8 + 4 + 4 + 8 = 44, because a null string is
        // written as a single int.
        final int startPos = parcel.dataPosition();

        // Placeholder for the total size, patched once all fields are written
        parcel.writeInt(0);
        // This order is the layout readFromParcel expects step for step, so fields can only be
        // appended at the end.
        parcel.writeString(appId);
        parcel.writeLong(installedVersionCode);
        parcel.writeString(installedVersionName);
        parcel.writeLong(latestVersionCode);
        parcel.writeString(latestVersionName);
        parcel.writeString(size);
        parcel.writeLong(releaseDate);
        final int endPos = parcel.dataPosition();
        // Seek back to overwrite the placeholder with the real length, then restore the end
        // position so later values follow this object.
        parcel.setDataPosition(startPos);
        parcel.writeInt(endPos - startPos);
        parcel.setDataPosition(endPos);
    }

    public static final Parcelable.Creator<AppUpdateInfo> CREATOR = new Parcelable.Creator<AppUpdateInfo>() {
        @Override
        public final AppUpdateInfo createFromParcel(Parcel p) {
            return readFromParcel(p);
        }

        @Override
        public final AppUpdateInfo[] newArray(int size) {
            return new AppUpdateInfo[size];
        }

        private static AppUpdateInfo readFromParcel(Parcel p) {
            AppUpdateInfo out = new AppUpdateInfo();
            final int startPos = p.dataPosition();
            final int parcelableSize = p.readInt();
            try {
                if (parcelableSize < 4) {
                    throw new android.os.BadParcelableException("Parcelable too small");
                }
                // Each check like this stops reading once the declared bytes are consumed, so a
                // parcel holding fewer fields returns with the remaining defaults.
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.appId = p.readString();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.installedVersionCode = p.readLong();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.installedVersionName = p.readString();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.latestVersionCode = p.readLong();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.latestVersionName = p.readString();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.size = p.readString();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.releaseDate = p.readLong();
            } finally {
                // Always skip to the end of the declared parcelable, even when fewer fields were read
                if (startPos > Integer.MAX_VALUE - parcelableSize) {
                    throw new android.os.BadParcelableException("Overflow in the size of parcelable");
                }
                p.setDataPosition(startPos + parcelableSize);
            }
            return out;
        }
    };
}
