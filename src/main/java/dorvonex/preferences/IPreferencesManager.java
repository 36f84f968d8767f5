/*
 * Declares a string-keyed preferences store with one group of calls per value type: boolean, int,
 * long, float, double and String. Each group has a plain setter and getter plus Current variants.
 * Setters return boolean, and getters return a Pair of a Boolean and the value. Listener and close
 * calls complete it.
 */
package dorvonex.preferences;

import android.util.Pair;

/**
 * Package-private, so only code in dorvonex.preferences can implement or reference it.
 */
interface IPreferencesManager {
    void close();

    boolean setListener(PreferencesManager.PreferencesListener preferencesListener,
            String[] strArr);

    boolean clearListener();

    boolean reset(String str);

    boolean setBooleanCurrent(String str, boolean z);

    Pair<Boolean, Boolean> getBooleanCurrent(String str);

    Pair<Boolean, Boolean> getBoolean(String str);

    /**
     * The overload is picked by the static argument type. set("k", 5) binds to the int version, 5L
     * to long, 1.5f to float and 1.5 to double, so a literal's suffix decides which overload runs.
     */
    boolean set(String str, boolean z);

    boolean setIntegerCurrent(String str, int i);

    Pair<Boolean, Integer> getIntegerCurrent(String str);

    Pair<Boolean, Integer> getInteger(String str);

    boolean set(String str, int i);

    boolean setLongCurrent(String str, long j);

    Pair<Boolean, Long> getLongCurrent(String str);

    Pair<Boolean, Long> getLong(String str);

    boolean set(String str, long j);

    boolean setFloatCurrent(String str, float f);

    Pair<Boolean, Float> getFloatCurrent(String str);

    Pair<Boolean, Float> getFloat(String str);

    boolean set(String str, float f);

    boolean setDoubleCurrent(String str, double d);

    Pair<Boolean, Double> getDoubleCurrent(String str);

    Pair<Boolean, Double> getDouble(String str);

    boolean set(String str, double d);

    boolean setStringCurrent(String str, String str2);

    Pair<Boolean, String> getStringCurrent(String str);

    Pair<Boolean, String> getString(String str);

    boolean set(String str, String str2);

    /**
     * Pairs a PreferencesManager.Type with a Boolean, in the same shape as the value getters.
     */
    Pair<Boolean, PreferencesManager.Type> getType(String str);
}
