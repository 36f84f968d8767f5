/*
 * Carries per-package update, entitlement and display metadata across a Binder call as an Android
 * Parcelable. writeToParcel emits a size-prefixed record: it reserves an int, writes every field
 * in one fixed order, then goes back and fills in the record's total byte length. readFromParcel
 * must read the fields in exactly that order, stopping as soon as the declared length is used up,
 * so a shorter record leaves later fields untouched. It always finishes by seeking to the end of
 * the record, so any trailing bytes it did not read are skipped. CREATOR builds each instance by
 * calling readFromParcel on a new object.
 */
package com.meta.libraries.appmanager.aidl;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

public final class PackageExtras implements Parcelable {
  public String latestVersionName;
  /**
   * These initial values matter on the read side, because readFromParcel leaves any field past the
   * end of a short record as it was.
   */
  public int latestTargetSdkVersion = 0;
  // What the user should be able start downloading for optional update.
  public long minRecommendedVersionCode = 0L;
  // What the user has to at least have on his device.
  public long minRequiredVersionCode = 0L;
  // The entitlement active state for this app.
  public int entActiveState;
  // The entitlement flags for this app.
  public long entitlementFlags = 0L;
  // The time in ms in which the user was granted entitlement to the app.
  public long grantTimeMs = 0L;
  // The time in ms in which the entitlement to the app expires.
  public long grantExpirationMs = 0L;
  // Active Access Features for latest version of this app
  public List<String> accessFeatureKeys;
  // IARC Rating Id
  public String iarcAgeRatingId;
  // Latest Permissions
  public List<String> latestPermissions;
  // Organization ID
  public String applicationOrganizationId;
  // Is the app a demo of another commercial app?
  public String isDemoOf;
  // Allowed Play Time in seconds
  public long allowedPlayTimeSecs = 0L;

  // Environment source id & reporting display name
  public String environmentSourceId;
  public String environmentSourceDisplayName;

  public int platform;

  public int headTracking;

  public int internetConnection;
  public int grantReason;
  public int microphoneUsage;
  /**
   * writeIntArray and createIntArray keep null distinct from an empty array, so a null here reads
   * back as null.
   */
  public int[] appMediaCapabilities;
  public int app2DMode;
  public int[] userInteractionModes;
  public int reportMethod;
  // The type of boundary preferred by the app.
  public int boundaryTypePreference;
  // Whether app data is enabled for Cloud backup.
  public boolean isCloudBackupEnabled = false;
  public String applicationGroupingId;

  // Package images
  public Map<String, String> images;

  // The package's comfort rating
  public int comfortRating;

  /**
   * Name of achievement that ends the trial when the achievement is unlocked.
   */
  public String achievementApiNameThatEndsTheTrial;

  public Q4bInfo q4bInfo;

  // Hidden surfaces for latest version of this app
  public List<String> hiddenSurfaces;

  /**
   * Hint for whether this App Update is mandatory or not.
   */
  public boolean isUpdateRequired = false;

  /**
   * The order of the writes below is the wire format; adding, removing or reordering a write
   * without matching readFromParcel shifts every later field.
   */
  @Override
  public void writeToParcel(Parcel p, int _aidl_flags) {
    // The start offset is kept so the reserved length slot can be filled in after all fields are
    // written.
    final int _aidl_start_pos = p.dataPosition();
    p.writeInt(0);  // Placeholder for the total size later
    p.writeString(latestVersionName);
    p.writeInt(latestTargetSdkVersion);
    p.writeLong(minRecommendedVersionCode);
    p.writeLong(minRequiredVersionCode);
    p.writeInt(entActiveState);
    p.writeLong(entitlementFlags);
    p.writeLong(grantTimeMs);
    p.writeLong(grantExpirationMs);
    p.writeStringList(accessFeatureKeys);
    p.writeString(iarcAgeRatingId);
    p.writeStringList(latestPermissions);
    p.writeString(applicationOrganizationId);
    p.writeString(isDemoOf);
    p.writeLong(allowedPlayTimeSecs);
    p.writeString(environmentSourceId);
    p.writeString(environmentSourceDisplayName);
    p.writeInt(platform);
    p.writeInt(headTracking);
    p.writeInt(internetConnection);
    p.writeInt(grantReason);
    p.writeInt(microphoneUsage);
    p.writeIntArray(appMediaCapabilities);
    p.writeInt(app2DMode);
    p.writeIntArray(userInteractionModes);
    p.writeInt(reportMethod);
    p.writeInt(boundaryTypePreference);
    p.writeBoolean(isCloudBackupEnabled);
    p.writeString(applicationGroupingId);
    // A count of -1 encodes a null map, so null and an empty map (count 0) read back differently;
    // pairs are written key then value in the map's own iteration order.
    if (images == null) {
        p.writeInt(-1);
    } else {
        p.writeInt(images.size());
        images.forEach((key, value) -> {
            p.writeString(key);
            p.writeString(value);
        });
    }
    p.writeInt(comfortRating);
    p.writeString(achievementApiNameThatEndsTheTrial);
    // writeTypedObject writes a presence marker before the object, so a null q4bInfo reads back as
    // null.
    p.writeTypedObject(q4bInfo, _aidl_flags);
    p.writeStringList(hiddenSurfaces);
    p.writeBoolean(isUpdateRequired);
    // The length includes the 4-byte prefix itself: a record starting at offset 100 and ending at
    // 260 stores 160 at offset 100.
    final int _aidl_end_pos = p.dataPosition();
    p.setDataPosition(_aidl_start_pos);
    p.writeInt(_aidl_end_pos - _aidl_start_pos);
    // Restoring the end position lets the caller keep appending after this record instead of
    // overwriting it.
    p.setDataPosition(_aidl_end_pos);
  }

  public static final Parcelable.Creator<PackageExtras> CREATOR = new Parcelable.Creator<PackageExtras>() {
    @Override
    public PackageExtras createFromParcel(Parcel p) {
      // A new object keeps the declared initial values for any fields that a short record does not
      // contain.
      PackageExtras _aidl_out = new PackageExtras();
      _aidl_out.readFromParcel(p);
      return _aidl_out;
    }

    @Override
    public PackageExtras[] newArray(int _aidl_size) {
      return new PackageExtras[_aidl_size];
    }
  };

  /**
   * Fills this object in place from the current parcel position, which must point at a length
   * prefix written by writeToParcel.
   */
  public void readFromParcel(Parcel p) {
    final int _aidl_start_pos = p.dataPosition();
    int _aidl_parcelable_size = p.readInt();
    try {
      // A length under 4 cannot even cover its own prefix; the finally block still repositions the
      // parcel before this exception propagates.
      if (_aidl_parcelable_size < 4) throw new BadParcelableException("Parcelable too small");
      // Each guard compares the bytes consumed since the start, prefix included, with the declared
      // length. With a declared length of 4, only the prefix is present, so the method returns
      // here and every field keeps its current value.
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      latestVersionName = p.readString();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      latestTargetSdkVersion = p.readInt();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      minRecommendedVersionCode = p.readLong();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      minRequiredVersionCode = p.readLong();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      entActiveState = p.readInt();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      entitlementFlags = p.readLong();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      grantTimeMs = p.readLong();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      grantExpirationMs = p.readLong();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      accessFeatureKeys = p.createStringArrayList();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      iarcAgeRatingId = p.readString();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      latestPermissions = p.createStringArrayList();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      applicationOrganizationId = p.readString();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      isDemoOf = p.readString();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      allowedPlayTimeSecs = p.readLong();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      environmentSourceId = p.readString();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      environmentSourceDisplayName = p.readString();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      platform = p.readInt();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      headTracking = p.readInt();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      internetConnection = p.readInt();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      grantReason = p.readInt();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      microphoneUsage = p.readInt();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      appMediaCapabilities = p.createIntArray();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      app2DMode = p.readInt();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      userInteractionModes = p.createIntArray();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      reportMethod = p.readInt();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      boundaryTypePreference = p.readInt();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      isCloudBackupEnabled = p.readBoolean();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      applicationGroupingId = p.readString();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;

      // A negative count gives null, and IntStream.range with a negative or zero end runs no
      // iterations, so no pairs are read in either case.
      final int size = p.readInt();
      images = size < 0 ? null : new HashMap<>();
      IntStream.range(0, size)
              .forEach(i -> {
                String key = p.readString();
                String value = p.readString();
                // If a key appears twice, the later pair overwrites the earlier one.
                images.put(key, value);
              });
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      comfortRating = p.readInt();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      achievementApiNameThatEndsTheTrial = p.readString();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      q4bInfo = p.readTypedObject(Q4bInfo.CREATOR);
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      hiddenSurfaces = p.createStringArrayList();
      if (p.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      isUpdateRequired = p.readBoolean();
    } finally {
      // This guards the addition below. For example, a start of 100 with a length of
      // Integer.MAX_VALUE - 50 would wrap past the int range, so it throws instead. A throw here
      // replaces any exception raised in the try block.
      if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) {
        throw new BadParcelableException("Overflow in the size of parcelable");
      }
      // The parcel ends exactly at the record boundary, however many bytes the reads consumed, so
      // unread trailing fields are skipped and the next item in the parcel lines up.
      p.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
    }
  }

  @Override
  public int describeContents() {
    // q4bInfo is the only nested Parcelable, so its content flags, such as a file-descriptor
    // marker, are the only ones passed upward; a null q4bInfo contributes 0.
    Q4bInfo info = q4bInfo;
    return (info != null && info instanceof Parcelable ? ((Parcelable) info).describeContents() : 0) | 0;
  }
}
