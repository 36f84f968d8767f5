/*
 * Carries what a connect request needs, as a Parcelable whose four fields are written and read in
 * the same fixed order without a size header.
 */
package com.meta.rdss;

/** What IRDSSService.connect needs to open a session to one computer. */
public class ConnectInfo implements android.os.Parcelable {
  public java.lang.String computerId = "";
  public java.lang.String connectionId = "";
  public boolean skipAuthentication = false;
  /**
   * A plain int carried as is; the parcel code puts no range on it.
   */
  public int userActivityThrottleWindowMs = 0;

  public static final android.os.Parcelable.Creator<ConnectInfo> CREATOR = new android.os.Parcelable.Creator<ConnectInfo>() {
    @Override
    public ConnectInfo createFromParcel(android.os.Parcel _aidl_source) {
      ConnectInfo _aidl_out = new ConnectInfo();
      // Reads into the new instance, overwriting the default values set at declaration.
      _aidl_out.readFromParcel(_aidl_source);
      return _aidl_out;
    }

    @Override
    public ConnectInfo[] newArray(int _aidl_size) {
      return new ConnectInfo[_aidl_size];
    }
  };

  @Override
  public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
    _aidl_parcel.writeString(computerId);
    _aidl_parcel.writeString(connectionId);
    _aidl_parcel.writeBoolean(skipAuthentication);
    _aidl_parcel.writeInt(userActivityThrottleWindowMs);
  }

  public final void readFromParcel(android.os.Parcel _aidl_parcel) {
    computerId = _aidl_parcel.readString();
    connectionId = _aidl_parcel.readString();
    skipAuthentication = _aidl_parcel.readBoolean();
    userActivityThrottleWindowMs = _aidl_parcel.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
