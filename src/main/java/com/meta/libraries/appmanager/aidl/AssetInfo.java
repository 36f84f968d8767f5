/*
 * Describes a single downloadable asset of a package, covering identity, checksum, location, size,
 * entitlement, language and install flags, as a Parcelable for Binder calls. writeToParcel
 * reserves an int, writes seventeen fields in a fixed order, then patches that int with the total
 * byte length. The CREATOR's readFromParcel reads the length first and then the fields in the same
 * order, returning early when the length is exhausted. Its finally block always moves the parcel
 * to the declared end, skipping any trailing fields this class does not know.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public final class AssetInfo implements Parcelable {
    public String assetId;

    public String fileName;

    public String packageId;

    public String appVersion;

    public String checksumHash;

    public int assetFileType;

    public String uri;

    public long size;

    public int entitlementStatus;

    public String metadata;

    public String languageCode;

    public String languageEnglishName;

    public String languageNativeName;

    public boolean isDeferred;

    public boolean isPersistent;

    public boolean isRequired;

    public String iapDisplayName;

    /**
     * These defaults, with null strings, survive on the reading side for every field beyond the
     * sender's declared size.
     */
    public AssetInfo() {
        assetFileType = 0;
        size = 0L;
        entitlementStatus = 0;
        isDeferred = false;
        isPersistent = false;
        isRequired = false;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The length written later is endPos minus this start, including the prefix itself. With
        // all strings null and every value at its default it is 4 + 5×4 + 4 + 4 + 8 + 4 + 4×4 +
        // 3×4 + 4 = 76 bytes.
        final int startPos = parcel.dataPosition();

        // Placeholder for the total size, patched once all fields are written
        parcel.writeInt(0);
        parcel.writeString(assetId);
        parcel.writeString(fileName);
        parcel.writeString(packageId);
        parcel.writeString(appVersion);
        parcel.writeString(checksumHash);
        parcel.writeInt(assetFileType);
        parcel.writeString(uri);
        parcel.writeLong(size);
        parcel.writeInt(entitlementStatus);
        parcel.writeString(metadata);
        parcel.writeString(languageCode);
        parcel.writeString(languageEnglishName);
        parcel.writeString(languageNativeName);
        // Each boolean occupies a full 4-byte int in the parcel, as the 76-byte total above
        // assumes.
        parcel.writeBoolean(isDeferred);
        parcel.writeBoolean(isPersistent);
        parcel.writeBoolean(isRequired);
        parcel.writeString(iapDisplayName);
        final int endPos = parcel.dataPosition();
        // Overwrite the zero placeholder with the measured length, then return to endPos so the
        // next writer does not overwrite this object's data.
        parcel.setDataPosition(startPos);
        parcel.writeInt(endPos - startPos);
        parcel.setDataPosition(endPos);
    }

    public static final Parcelable.Creator<AssetInfo> CREATOR = new Parcelable.Creator<AssetInfo>() {
        @Override
        public final AssetInfo createFromParcel(Parcel p) {
            return readFromParcel(p);
        }

        @Override
        public final AssetInfo[] newArray(int size) {
            return new AssetInfo[size];
        }

        private static AssetInfo readFromParcel(Parcel p) {
            AssetInfo out = new AssetInfo();
            final int startPos = p.dataPosition();
            // This int is the total that writeToParcel patched in, counting its own four bytes, so
            // any value under 4 cannot describe a real entry.
            final int parcelableSize = p.readInt();
            try {
                if (parcelableSize < 4) {
                    throw new android.os.BadParcelableException("Parcelable too small");
                }
                // Position minus startPos is the number of bytes consumed so far, prefix included.
                // Once it reaches the declared size, the remaining fields were never written and
                // keep their defaults.
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.assetId = p.readString();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.fileName = p.readString();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.packageId = p.readString();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.appVersion = p.readString();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.checksumHash = p.readString();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.assetFileType = p.readInt();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.uri = p.readString();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.size = p.readLong();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.entitlementStatus = p.readInt();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.metadata = p.readString();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.languageCode = p.readString();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.languageEnglishName = p.readString();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.languageNativeName = p.readString();
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.isDeferred = (p.readBoolean());
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.isPersistent = (p.readBoolean());
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.isRequired = (p.readBoolean());
                if (p.dataPosition() - startPos >= parcelableSize) {
                    return out;
                }
                out.iapDisplayName = p.readString();
            } finally {
                // Always skip to the end of the declared parcelable, even when fewer fields were read
                if (startPos > Integer.MAX_VALUE - parcelableSize) {
                    throw new android.os.BadParcelableException("Overflow in the size of parcelable");
                }
                // Early returns inside the try also pass through here, so every successful read
                // ends exactly at the declared end and skips any fields appended by a newer
                // writer.
                p.setDataPosition(startPos + parcelableSize);
            }
            return out;
        }
    };
}
