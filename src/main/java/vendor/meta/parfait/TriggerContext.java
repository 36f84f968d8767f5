/*
 * Carries a trace request across Binder. The parcel constructor reads the four fields in the order
 * writeToParcel writes them: target process, scenario, id, then metadata. ITrigger.Stub rebuilds
 * incoming requests through CREATOR.
 */
package vendor.meta.parfait;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable handed to ITrigger.start: which process to trace, under which scenario and id, with
 * "key:value" metadata entries.
 */
public class TriggerContext implements Parcelable {
   public String targetProcess;
   public String scenario;
   public long id;
   public String[] metadata;

   public TriggerContext() {
   }

   protected TriggerContext(Parcel in) {
      targetProcess = in.readString();
      scenario = in.readString();
      id = in.readLong();
      // createStringArray returns null when a null array was written, so metadata can arrive null.
      metadata = in.createStringArray();
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(targetProcess);
      dest.writeString(scenario);
      dest.writeLong(id);
      dest.writeStringArray(metadata);
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public static final Creator<TriggerContext> CREATOR = new Creator<TriggerContext>() {
      @Override
      public TriggerContext createFromParcel(Parcel in) {
         return new TriggerContext(in);
      }

      @Override
      public TriggerContext[] newArray(int size) {
         return new TriggerContext[size];
      }
   };
}
