/*
 * Parcelable record of one remote desktop server that the listener interfaces carry across
 * processes; CREATOR builds an empty instance and fills it through readFromParcel.
 */
package com.lorletix.rd.aidl;

/** A remote desktop server as IRemoteDesktopService reports it. status: 0 unavailable, 1 connecting, 2 connected, 3 available; type: 1 MQRD, 2 MRLink, 3 HDMI, 4 DP-in, 0 other. */
public class ServerInfo implements android.os.Parcelable {
  public java.lang.String id = "";
  public java.lang.String name = "";
  public int status = 0;
  public int type = 0;

  public static final android.os.Parcelable.Creator<ServerInfo> CREATOR = new android.os.Parcelable.Creator<ServerInfo>() {
    @Override
    public ServerInfo createFromParcel(android.os.Parcel _aidl_source) {
      ServerInfo _aidl_out = new ServerInfo();
      _aidl_out.readFromParcel(_aidl_source);
      return _aidl_out;
    }

    @Override
    public ServerInfo[] newArray(int _aidl_size) {
      return new ServerInfo[_aidl_size];
    }
  };

  @Override
  public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
    // Fields are written in this order and readFromParcel reads them back in the same order, so
    // adding or reordering a field must change both methods.
    _aidl_parcel.writeString(id);
    _aidl_parcel.writeString(name);
    _aidl_parcel.writeInt(status);
    _aidl_parcel.writeInt(type);
  }

  public final void readFromParcel(android.os.Parcel _aidl_parcel) {
    // readString returns null when null was written, so id and name can be null after a read
    // despite their "" defaults.
    id = _aidl_parcel.readString();
    name = _aidl_parcel.readString();
    status = _aidl_parcel.readInt();
    type = _aidl_parcel.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public java.lang.String toString() {
    return "ServerInfo(id=" + id + ", name=" + name + ", status=" + status + ", type=" + type + ")";
  }
}
