/*
 * Describes one install session: its uuid, the embedded PackageInfo, download counters, timing,
 * update type and launchability, sent as a length-prefixed Parcelable. writeToParcel writes a
 * placeholder size, the fields, then the real size back at the start. CREATOR reads fields in the
 * same order only while they fit inside that size, then seeks to the record's end, so shorter or
 * longer records still parse. New fields belong at the end of both methods.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class PackageInstallSession implements Parcelable {

    public String uuid;

    /**
     * Nested PackageInfo carries its own size header, so its reader skips to its own end before
     * this record continues.
     */
    public PackageInfo packageInfo;

    /**
     * These zero and false defaults remain when a received record ends before reaching them.
     */
    public long downloadedBytes = 0L;

    public long downloadBytes = 0L;

    public long downloadSpeed = 0L;

    public long installETA = 0L;

    public int updateType;

    public boolean isLaunchable = false;

    public int sessionId = 0;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The zero written at this spot is replaced by the record length once all fields are
        // written.
        int sizePosition = dest.dataPosition();
        dest.writeInt(0);
        dest.writeString(this.uuid);
        dest.writeTypedObject(this.packageInfo, flags);
        dest.writeLong(this.downloadedBytes);
        dest.writeLong(this.downloadBytes);
        dest.writeLong(this.downloadSpeed);
        dest.writeLong(this.installETA);
        dest.writeInt(this.updateType);
        dest.writeBoolean(this.isLaunchable);
        dest.writeInt(this.sessionId);

        int pos = dest.dataPosition();
        dest.setDataPosition(sizePosition);
        // Includes the 4-byte header, so the smallest valid record is 4 bytes.
        int size = pos - sizePosition;
        dest.writeInt(size);
        // Puts the position back at the end so later writes append after this record.
        dest.setDataPosition(pos);
    }

    @Override
    public int describeContents() {
        int mask = 0;
        PackageInfo localPi = this.packageInfo;
        // Only the nested PackageInfo can add content flags; a null one adds none.
        if (localPi != null && localPi instanceof Parcelable) {
            mask |= ((Parcelable) localPi).describeContents();
        }
        return mask;
    }

    public static final Parcelable.Creator<PackageInstallSession> CREATOR
                = new Parcelable.Creator<PackageInstallSession>() {
            @Override
            public final PackageInstallSession createFromParcel(Parcel source) {
                PackageInstallSession item = new PackageInstallSession();
                int startPos = source.dataPosition();
                int size = source.readInt(); // Total size of the parcelable
                try {
                    if (size < 4) throw new android.os.BadParcelableException("Parcelable too small");
                    // If a record ended after uuid and packageInfo, the counters and flags below
                    // keep their defaults instead of reading beyond the record.
                    if (source.dataPosition() - startPos < size) item.uuid = source.readString();
                    if (source.dataPosition() - startPos < size)
                        item.packageInfo = source.readTypedObject(PackageInfo.CREATOR);
                    if (source.dataPosition() - startPos < size)
                        item.downloadedBytes = source.readLong();
                    if (source.dataPosition() - startPos < size)
                        item.downloadBytes = source.readLong();
                    if (source.dataPosition() - startPos < size)
                        item.downloadSpeed = source.readLong();
                    if (source.dataPosition() - startPos < size) item.installETA = source.readLong();
                    if (source.dataPosition() - startPos < size) item.updateType = source.readInt();
                    if (source.dataPosition() - startPos < size)
                        item.isLaunchable = source.readBoolean();
                    if (source.dataPosition() - startPos < size) item.sessionId = source.readInt();
                } finally {
                    // Rejects a size that would overflow int when added to startPos.
                    if (startPos > Integer.MAX_VALUE - size) {
                        throw new android.os.BadParcelableException("Overflow in the size of parcelable");
                    }
                    // Always runs and skips unread trailing bytes, leaving the parcel positioned
                    // at the next value.
                    source.setDataPosition(startPos + size);
                }
                return item;
            }

            @Override
            public final PackageInstallSession[] newArray(int size) {
                return new PackageInstallSession[size];
            }
        };

}
