/*
 * Carries one purchase record across a Binder boundary as a size-prefixed parcelable.
 * writeToParcel writes a byte-count header and then sku, id, the two timestamps and type in a
 * fixed order. The CREATOR reads these fields back in the same order and stops early once the
 * header's byte count is used up.
 */
package com.meta.libraries.appmanager.aidl;

public final class ViewerPurchasesResponse implements android.os.Parcelable
{
  // Default Values
  public java.lang.String sku = "";
  public java.lang.String id = "";
  /**
   * Fields that a shorter parcel never reaches keep these initial values.
   */
  public long grant_time = 0L;
  public long expiration_time = 0L;
  public java.lang.String type = "UNKNOWN";
  public static final android.os.Parcelable.Creator<com.meta.libraries.appmanager.aidl.ViewerPurchasesResponse> CREATOR = new android.os.Parcelable.Creator<com.meta.libraries.appmanager.aidl.ViewerPurchasesResponse>() {
    @Override
    public com.meta.libraries.appmanager.aidl.ViewerPurchasesResponse createFromParcel(android.os.Parcel p) {
      com.meta.libraries.appmanager.aidl.ViewerPurchasesResponse v = new com.meta.libraries.appmanager.aidl.ViewerPurchasesResponse();
      int _aidl_start_pos = p.dataPosition();
      // The leading int is the record's total byte count, measured from _aidl_start_pos and
      // including the 4-byte header itself.
      int _aidl_parcelable_size = p.readInt();
      try {
        if (_aidl_parcelable_size < 4) throw new android.os.BadParcelableException("Parcelable too small");;
        // A field is read only while fewer than size bytes have been consumed, so a parcel written
        // with fewer trailing fields leaves the remaining ones at their defaults.
        if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return v;
        v.sku = p.readString();
        if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return v;
        v.id = p.readString();
        if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return v;
        v.grant_time = p.readLong();
        if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return v;
        v.expiration_time = p.readLong();
        if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return v;
        v.type = p.readString();
      } finally {
        // start + size would pass Integer.MAX_VALUE exactly when start > MAX_VALUE - size, so this
        // test detects the wraparound without computing the sum.
        if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) {
          throw new android.os.BadParcelableException("Overflow in the size of parcelable");
        }
        // Jumping to start + size skips any trailing bytes this class does not read; for example,
        // start 100 and size 60 leave the parcel at 160, whatever was consumed.
        p.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
      }
      return v;
    }
    @Override
    public com.meta.libraries.appmanager.aidl.ViewerPurchasesResponse[] newArray(int size) {
      return new com.meta.libraries.appmanager.aidl.ViewerPurchasesResponse[size];
    }
  };
  @Override
  public final void writeToParcel(android.os.Parcel p, int _aidl_flag) {
    int _aidl_start_pos = p.dataPosition();
    // A zero placeholder reserves the header; after the fields are written, the position is
    // rewound, end - start is stored there, and the position is restored to end.
    p.writeInt(0);
    p.writeString(sku);
    p.writeString(id);
    p.writeLong(grant_time);
    p.writeLong(expiration_time);
    p.writeString(type);
    int _aidl_end_pos = p.dataPosition();
    p.setDataPosition(_aidl_start_pos);
    p.writeInt(_aidl_end_pos - _aidl_start_pos);
    p.setDataPosition(_aidl_end_pos);
  }
  @Override
  public final int describeContents() {
    return 0;
  }
}
