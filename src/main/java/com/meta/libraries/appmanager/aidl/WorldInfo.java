/*
 * Describes one world entry for transport over Binder: identifiers, a display name, a nested
 * LaunchInfo, several image URIs, a last-visit timestamp and a source int. It uses the same
 * size-prefixed layout as ViewerPurchasesResponse. writeToParcel writes a byte-count header and
 * then thirteen fields in declaration order, and createFromParcel reads them back in that order
 * while the header's budget lasts. describeContents passes through whatever flags the nested
 * LaunchInfo reports.
 */
package com.meta.libraries.appmanager.aidl;

public final class WorldInfo implements android.os.Parcelable
{
  public java.lang.String id;
  public java.lang.String displayName;
  public com.meta.libraries.appmanager.aidl.LaunchInfo launchInfo;
  public java.lang.String imageUri;
  /**
   * Only lastVisitedTs has an explicit initial value; the other fields stay null or 0 when a
   * shorter parcel ends before them.
   */
  public long lastVisitedTs = 0L;
  public int source;
  public java.lang.String appGroupingId;
  public java.lang.String appStoreDestinationId;
  public java.lang.String squareImageUri;
  public java.lang.String travelPreviewImageUri;
  public java.lang.String portalImageUri;
  public java.lang.String portalFallbackImageUri;
  public java.lang.String destinationId;
  public static final android.os.Parcelable.Creator<com.meta.libraries.appmanager.aidl.WorldInfo> CREATOR = new android.os.Parcelable.Creator<com.meta.libraries.appmanager.aidl.WorldInfo>() {
    @Override
    public com.meta.libraries.appmanager.aidl.WorldInfo createFromParcel(android.os.Parcel p) {
      com.meta.libraries.appmanager.aidl.WorldInfo v = new com.meta.libraries.appmanager.aidl.WorldInfo();
      int _aidl_start_pos = p.dataPosition();
      // size counts every byte from _aidl_start_pos, including this 4-byte int, so a value below 4
      // cannot describe a record.
      int _aidl_parcelable_size = p.readInt();
      try {
        if (_aidl_parcelable_size < 4) throw new android.os.BadParcelableException("Parcelable too small");;
        if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return v;
        v.id = p.readString();
        if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return v;
        v.displayName = p.readString();
        if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return v;
        // readTypedObject consumes the nested LaunchInfo through its own CREATOR, so the budget
        // check that follows counts those bytes too.
        v.launchInfo = p.readTypedObject(com.meta.libraries.appmanager.aidl.LaunchInfo.CREATOR);
        if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return v;
        v.imageUri = p.readString();
        if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return v;
        v.lastVisitedTs = p.readLong();
        if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return v;
        v.source = p.readInt();
        if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return v;
        v.appGroupingId = p.readString();
        if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return v;
        v.appStoreDestinationId = p.readString();
        if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return v;
        v.squareImageUri = p.readString();
        if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return v;
        v.travelPreviewImageUri = p.readString();
        if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return v;
        v.portalImageUri = p.readString();
        if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return v;
        v.portalFallbackImageUri = p.readString();
        // Fields are read strictly in write order. Appending a field at the end keeps older
        // readers working, because they stop at the budget or skip to start + size. Inserting or
        // reordering fields in the middle misaligns both sides.
        if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return v;
        v.destinationId = p.readString();
      } finally {
        if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) {
          throw new android.os.BadParcelableException("Overflow in the size of parcelable");
        }
        // This also runs on the early returns above, so the caller's next read always begins right
        // after this record.
        p.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
      }
      return v;
    }
    @Override
    public com.meta.libraries.appmanager.aidl.WorldInfo[] newArray(int size) {
      return new com.meta.libraries.appmanager.aidl.WorldInfo[size];
    }
  };
  @Override
  public final void writeToParcel(android.os.Parcel p, int _aidl_flag) {
    int _aidl_start_pos = p.dataPosition();
    p.writeInt(0);
    p.writeString(id);
    p.writeString(displayName);
    // The caller's flag is passed on to the nested object, and a null launchInfo is written as a
    // marker that readTypedObject turns back into null.
    p.writeTypedObject(launchInfo, _aidl_flag);
    p.writeString(imageUri);
    p.writeLong(lastVisitedTs);
    p.writeInt(source);
    p.writeString(appGroupingId);
    p.writeString(appStoreDestinationId);
    p.writeString(squareImageUri);
    p.writeString(travelPreviewImageUri);
    p.writeString(portalImageUri);
    p.writeString(portalFallbackImageUri);
    p.writeString(destinationId);
    int _aidl_end_pos = p.dataPosition();
    // The header is back-patched with the final length, as in the reader's size check, and the
    // position is then returned to the end.
    p.setDataPosition(_aidl_start_pos);
    p.writeInt(_aidl_end_pos - _aidl_start_pos);
    p.setDataPosition(_aidl_end_pos);
  }
  @Override
  public final int describeContents() {
    int _mask = 0;
    // Reports the nested LaunchInfo's content flags, or 0 when it is null, so a file descriptor
    // inside it is reflected in this object's flags.
    _mask |= (launchInfo != null && launchInfo instanceof android.os.Parcelable)
        ? ((android.os.Parcelable) launchInfo).describeContents() : 0;
    return _mask;
  }
}
