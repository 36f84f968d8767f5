// Stand-in for the OS API horizonos.view.VolumetricWindowToken: the shell's handle of a
// volumetric window, passed between apps in intents.
package horizonos.view;

import android.os.Parcel;
import android.os.Parcelable;

public final class VolumetricWindowToken implements Parcelable {
  private final long id;

  public VolumetricWindowToken(long id) {
    this.id = id;
  }

  public long getId() {
    return id;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof VolumetricWindowToken && ((VolumetricWindowToken) o).id == id;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(id);
  }

  @Override
  public String toString() {
    return "VolumetricWindowToken(" + id + ")";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id);
  }

  public static final Creator<VolumetricWindowToken> CREATOR =
      new Creator<VolumetricWindowToken>() {
        @Override
        public VolumetricWindowToken createFromParcel(Parcel in) {
          return new VolumetricWindowToken(in.readLong());
        }

        @Override
        public VolumetricWindowToken[] newArray(int size) {
          return new VolumetricWindowToken[size];
        }
      };
}
