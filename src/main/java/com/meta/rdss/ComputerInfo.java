/*
 * Describes one computer the streaming service reports, marshalled as a Parcelable that writes and
 * reads its eleven fields in one fixed order with no size header, so both sides must agree on that
 * order exactly.
 */
package com.meta.rdss;

/** A computer the streaming service reports through IDiscoveryCallback. */
public class ComputerInfo implements android.os.Parcelable {
  /**
   * Strings start empty, but readFromParcel stores whatever readString returns, which can be null
   * when the sender wrote null.
   */
  public java.lang.String id = "";
  public java.lang.String name = "";
  public java.lang.String os = "";
  public int compatibilityStatus = 0;
  public java.lang.String osVersion = "";
  public java.lang.String xr2dsVersion = "";
  public java.lang.String appVersion = "";
  public java.lang.String connectionType = "";
  public java.lang.String connectionMedium = "";
  public boolean isRpOutdated = false;
  public boolean skipConfirmation = false;

  public static final android.os.Parcelable.Creator<ComputerInfo> CREATOR = new android.os.Parcelable.Creator<ComputerInfo>() {
    @Override
    public ComputerInfo createFromParcel(android.os.Parcel _aidl_source) {
      ComputerInfo _aidl_out = new ComputerInfo();
      // Fills the fresh instance in place, so its defaults hold only until the read replaces them.
      _aidl_out.readFromParcel(_aidl_source);
      return _aidl_out;
    }

    @Override
    public ComputerInfo[] newArray(int _aidl_size) {
      return new ComputerInfo[_aidl_size];
    }
  };

  @Override
  public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
    _aidl_parcel.writeString(id);
    _aidl_parcel.writeString(name);
    _aidl_parcel.writeString(os);
    _aidl_parcel.writeInt(compatibilityStatus);
    _aidl_parcel.writeString(osVersion);
    _aidl_parcel.writeString(xr2dsVersion);
    _aidl_parcel.writeString(appVersion);
    _aidl_parcel.writeString(connectionType);
    _aidl_parcel.writeString(connectionMedium);
    // writeBoolean and readBoolean need API level 29 or later.
    _aidl_parcel.writeBoolean(isRpOutdated);
    _aidl_parcel.writeBoolean(skipConfirmation);
  }

  public final void readFromParcel(android.os.Parcel _aidl_parcel) {
    id = _aidl_parcel.readString();
    name = _aidl_parcel.readString();
    os = _aidl_parcel.readString();
    compatibilityStatus = _aidl_parcel.readInt();
    osVersion = _aidl_parcel.readString();
    xr2dsVersion = _aidl_parcel.readString();
    appVersion = _aidl_parcel.readString();
    connectionType = _aidl_parcel.readString();
    connectionMedium = _aidl_parcel.readString();
    isRpOutdated = _aidl_parcel.readBoolean();
    skipConfirmation = _aidl_parcel.readBoolean();
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
