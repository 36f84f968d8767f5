/*
 * Holds a package's fields together with its channel, settings, install session and nested extras,
 * sent as one length-prefixed Parcelable record. The writer puts a placeholder int first, writes
 * each field, then overwrites the placeholder with the total byte count. The reader mirrors the
 * write order field for field and only reads while bytes remain inside that count, then seeks to
 * the record's end. Its layout differs from PackageInfo: settings comes between status and
 * category, so the two cannot read each other's bytes.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class PackageInfoLite implements Parcelable {
  public String id;
  public String packageName;
  public String displayName;
  public String tileImageUri;
  /**
   * Defaults here survive when an incoming record ends before these fields.
   */
  public long totalSize = 0L;
  public long latestVersionCode = 0L;
  public boolean hasUpdate = false;
  public int selectedChannelId = 0;
  public AppSetting settings;
  public int status;
  public int category;
  public PackageInstallSession installSession;
  public Q4bInfo q4bInfo;
  public PackageExtras packageExtras;

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The int written at this position is patched after the body, so readers learn the record's
    // length before any field.
    int sizePosition = dest.dataPosition();
    dest.writeInt(0);
    dest.writeString(this.id);
    dest.writeString(this.packageName);
    dest.writeString(this.displayName);
    dest.writeString(this.tileImageUri);
    dest.writeLong(this.totalSize);
    dest.writeLong(this.latestVersionCode);
    dest.writeBoolean(this.hasUpdate);
    dest.writeInt(this.selectedChannelId);
    dest.writeInt(this.status);
    // Here settings precedes category, and the reader below follows the same order; swapping
    // either side shifts every later field.
    dest.writeTypedObject(this.settings, flags);
    dest.writeInt(this.category);
    // Nested records go through writeTypedObject, which prefixes a null/present marker, so absent
    // objects read back as null.
    dest.writeTypedObject(this.installSession, flags);
    dest.writeTypedObject(this.q4bInfo, flags);
    dest.writeTypedObject(this.packageExtras, flags);

    int pos = dest.dataPosition();
    dest.setDataPosition(sizePosition);
    // Measured from the header start, so an empty body still gives 4, the smallest size the reader
    // accepts.
    int size = pos - sizePosition;
    dest.writeInt(size);
    dest.setDataPosition(pos);
  }

  @Override
  public int describeContents() {
    // The flags of all four nested Parcelables are merged, since their contents travel inside this
    // parcel.
    int mask = 0;
    mask |= describeContents(this.settings);
    mask |= describeContents(this.installSession);
    mask |= describeContents(this.q4bInfo);
    mask |= describeContents(this.packageExtras);
    return mask;
  }

  /**
   * A null or non-Parcelable value contributes no flags.
   */
  private static int describeContents(Object obj) {
    if (obj == null) {
      return 0;
    }
    if (obj instanceof Parcelable) {
      return ((Parcelable) obj).describeContents();
    }
    return 0;
  }

  public static final Parcelable.Creator<PackageInfoLite> CREATOR =
      new Parcelable.Creator<PackageInfoLite>() {
        @Override
        public final PackageInfoLite createFromParcel(Parcel source) {
          PackageInfoLite item = new PackageInfoLite();
          int startPos = source.dataPosition();
          int size = source.readInt(); // Total size of the parcelable
          try {
            if (size < 4) {
              throw new android.os.BadParcelableException("Parcelable too small");
            }
            // Each guard compares bytes consumed against the declared size. A record that stopped
            // after hasUpdate leaves selectedChannelId at 0 and the later objects null.
            if (source.dataPosition() - startPos < size) item.id = source.readString();
            if (source.dataPosition() - startPos < size) item.packageName = source.readString();
            if (source.dataPosition() - startPos < size) item.displayName = source.readString();
            if (source.dataPosition() - startPos < size) item.tileImageUri = source.readString();
            if (source.dataPosition() - startPos < size) item.totalSize = source.readLong();
            if (source.dataPosition() - startPos < size)
              item.latestVersionCode = source.readLong();
            if (source.dataPosition() - startPos < size) item.hasUpdate = source.readBoolean();
            if (source.dataPosition() - startPos < size)
              item.selectedChannelId = source.readInt();
            if (source.dataPosition() - startPos < size) item.status = source.readInt();
            if (source.dataPosition() - startPos < size)
              item.settings = source.readTypedObject(AppSetting.CREATOR);
            if (source.dataPosition() - startPos < size) item.category = source.readInt();
            if (source.dataPosition() - startPos < size)
              item.installSession = source.readTypedObject(PackageInstallSession.CREATOR);
            if (source.dataPosition() - startPos < size)
              item.q4bInfo = source.readTypedObject(Q4bInfo.CREATOR);
            if (source.dataPosition() - startPos < size)
              item.packageExtras = source.readTypedObject(PackageExtras.CREATOR);
          } finally {
            // Stops startPos + size from wrapping past Integer.MAX_VALUE before the seek.
            if (startPos > Integer.MAX_VALUE - size) {
              throw new android.os.BadParcelableException("Overflow in the size of parcelable");
            }
            // Executes even after a failed read and jumps over any fields unknown to this reader,
            // so the next value in the parcel starts where expected.
            source.setDataPosition(startPos + size);
          }
          return item;
        }

        @Override
        public final PackageInfoLite[] newArray(int size) {
          return new PackageInfoLite[size];
        }
      };
}
