/*
 * Carries one package's descriptive fields across a Binder boundary as a length-prefixed
 * Parcelable record. writeToParcel reserves an int, writes the fields in a fixed order, then
 * back-fills that int with the record's byte count. CREATOR reads the same fields in the same
 * order, stops once the recorded size is used up, then jumps to the record's end. As a result,
 * records holding fewer or more trailing fields still parse, provided new fields are only appended
 * last in both methods.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class PackageInfo implements Parcelable {

    public String id;

    public String packageName;

    public String displayName;

    public String tileImageUri;

    /**
     * These initial values are what a reader keeps when a received record ends before the field is
     * reached.
     */
    public long totalSize = 0L;

    public long latestVersionCode = 0L;

    public boolean hasUpdate = false;

    public int origin;

    public int status;

    public int category;

    public AppSetting settings;

    public PackageExtras packageExtras;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Remembers where the size header belongs so it can be patched once the body length is
        // known; the zero written next is a placeholder.
        int sizePosition = dest.dataPosition();
        dest.writeInt(0);
        dest.writeString(this.id);
        dest.writeString(this.packageName);
        dest.writeString(this.displayName);
        dest.writeString(this.tileImageUri);
        dest.writeLong(this.totalSize);
        dest.writeLong(this.latestVersionCode);
        dest.writeBoolean(this.hasUpdate);
        dest.writeInt(this.origin);
        dest.writeInt(this.status);
        dest.writeInt(this.category);
        // writeTypedObject puts a presence marker before the object, so a null settings or
        // packageExtras reads back as null.
        dest.writeTypedObject(this.settings, flags);
        dest.writeTypedObject(this.packageExtras, flags);

        int pos = dest.dataPosition();
        dest.setDataPosition(sizePosition);
        // The count includes the 4-byte header itself: a 60-byte body gives 64.
        int size = pos - sizePosition;
        dest.writeInt(size);
        // Restores the end position so whatever the caller writes next follows this record instead
        // of overwriting it.
        dest.setDataPosition(pos);
    }

    @Override
    public int describeContents() {
        // ORs in the content flags of the nested Parcelables, because their bytes are written into
        // the same parcel.
        int mask = 0;
        mask |= describeContents(this.settings);
        mask |= describeContents(this.packageExtras);
        return mask;
    }

    private static int describeContents(Object obj) {
        if (obj == null) {
            return 0;
        }
        if (obj instanceof Parcelable) {
            return ((Parcelable) obj).describeContents();
        }
        return 0;
    }

    public static final Parcelable.Creator<PackageInfo> CREATOR
                = new Parcelable.Creator<PackageInfo>() {
            @Override
            public final PackageInfo createFromParcel(Parcel source) {
                PackageInfo item = new PackageInfo();
                int startPos = source.dataPosition();
                int size = source.readInt(); // Total size of the parcelable
                try {
                    if (size < 4) throw new android.os.BadParcelableException("Parcelable too small");
                    // Each read checks the bytes consumed so far. If a record stopped after
                    // packageName, displayName and everything after it keep their defaults rather
                    // than reading into the next value.
                    if (source.dataPosition() - startPos < size) item.id = source.readString();
                    if (source.dataPosition() - startPos < size) item.packageName = source.readString();
                    if (source.dataPosition() - startPos < size) item.displayName = source.readString();
                    if (source.dataPosition() - startPos < size) item.tileImageUri = source.readString();
                    if (source.dataPosition() - startPos < size) item.totalSize = source.readLong();
                    if (source.dataPosition() - startPos < size) item.latestVersionCode = source.readLong();
                    if (source.dataPosition() - startPos < size) item.hasUpdate = source.readBoolean();
                    if (source.dataPosition() - startPos < size) item.origin = source.readInt();
                    if (source.dataPosition() - startPos < size) item.status = source.readInt();
                    if (source.dataPosition() - startPos < size) item.category = source.readInt();
                    if (source.dataPosition() - startPos < size) item.settings = source.readTypedObject(AppSetting.CREATOR);
                    if (source.dataPosition() - startPos < size) item.packageExtras = source.readTypedObject(PackageExtras.CREATOR);
                } finally {
                    // Refuses a size whose sum with startPos would overflow int before moving the
                    // position.
                    if (startPos > Integer.MAX_VALUE - size) {
                        throw new android.os.BadParcelableException("Overflow in the size of parcelable");
                    }
                    // Runs even when a read throws, and skips trailing bytes this reader does not
                    // know, leaving the parcel at the start of the next value.
                    source.setDataPosition(startPos + size);
                }
                return item;
            }

            @Override
            public final PackageInfo[] newArray(int size) {
                return new PackageInfo[size];
            }
        };
}
