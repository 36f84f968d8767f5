package dorvonex.preferences;

import android.content.Context;
import android.util.Pair;

import dorvonex.os.HorizonOsSdkVersion;
import dorvonex.sdkconfigcheck.SdkConfigCheckFunction;
import dorvonex.sdkconfigcheck.SdkConfigCheckRequireCall;

/**
 * Public entry point. It picks a backend once at construction, forwards every call to it, and
 * closing it closes that backend.
 */
public class PreferencesManager implements AutoCloseable {
    /**
     * Shared by every instance built with the no-argument constructor. It must be set through
     * setContext before such a constructor call.
     */
    private static Context sContext = null;

    private final IPreferencesManager mImpl;

    // This class must either be called with a context, or the static setContext function must be
    // used to set a non-null context. The constructor will throw an exception if the context is
    // null
    @SdkConfigCheckRequireCall("1")
    public PreferencesManager() {
        if (sContext == null) {
            throw new RuntimeException("No context provided");
        }
        mImpl = createImpl(sContext);
    }

    /**
     * The context is used only by the newer backend and is kept as given; the legacy backend
     * ignores it.
     */
    public PreferencesManager(Context context) {
        mImpl = createImpl(context);
    }

    @SdkConfigCheckFunction("1")
    public static void setContext(Context context) {
        // The application context is stored so that a passed-in Activity is not held statically. A
        // null context throws NullPointerException here.
        sContext = context.getApplicationContext();
    }

    private static IPreferencesManager createImpl(Context context) {
        // This cannot throw. Without HorizonOsSdk any version from 71 on returns false, so older
        // systems get the legacy backend.
        if (HorizonOsSdkVersion.isAtOrAbove(78)) {
            return new LatestPreferencesManager(context);
        } else {
            return new LegacyPreferencesManager();
        }
    }

    /**
     * Returned by getType. The newer backend always reports UNKNOWN with a false status.
     */
    public enum Type {
        INTEGER,
        DOUBLE,
        STRING,
        LONG,
        BOOLEAN,
        FLOAT,
        UNKNOWN
    }

    /**
     * onConnectionEstablished and onConnectionLost are delivered only by the legacy backend.
     */
    public interface PreferencesListener {
        void onChanged(String[] keys);
        void onConnectionEstablished();
        void onConnectionLost();
    }

    /**
     * The overload is picked by the argument's static type, which fixes the stored type. For
     * example, 1 goes to int, 1L to long, 1.0 to double and 1.0f to float.
     */
    public boolean set(String key, int value) {
        return mImpl.set(key, value);
    }

    public boolean set(String key, double value) {
        return mImpl.set(key, value);
    }

    public boolean set(String key, String value) {
        return mImpl.set(key, value);
    }

    public boolean set(String key, long value) {
        return mImpl.set(key, value);
    }

    public boolean set(String key, boolean value) {
        return mImpl.set(key, value);
    }

    public boolean set(String key, float value) {
        return mImpl.set(key, value);
    }

    /**
     * Check first before using second. On failure the newer backend returns null as the value, and
     * unboxing it throws.
     */
    public Pair<Boolean, Integer> getInteger(String key) {
        return mImpl.getInteger(key);
    }

    public Pair<Boolean, Double> getDouble(String key) {
        return mImpl.getDouble(key);
    }

    public Pair<Boolean, String> getString(String key) {
        return mImpl.getString(key);
    }

    public Pair<Boolean, Long> getLong(String key) {
        return mImpl.getLong(key);
    }

    public Pair<Boolean, Boolean> getBoolean(String key) {
        return mImpl.getBoolean(key);
    }

    public Pair<Boolean, Float> getFloat(String key) {
        return mImpl.getFloat(key);
    }

    /**
     * Set an integer preference for the current user.
     *
     * @param key   The name of the preference to modify.
     * @param value The new value for the preference.
     * @return {@code true} if successful.
     */
    public boolean setIntegerCurrent(String key, int value) {
        return mImpl.setIntegerCurrent(key, value);
    }

    /**
     * Set a double preference for the current user.
     *
     * @param key   The name of the preference to modify.
     * @param value The new value for the preference.
     * @return {@code true} if successful.
     */
    public boolean setDoubleCurrent(String key, double value) {
        return mImpl.setDoubleCurrent(key, value);
    }

    /**
     * Set a string preference for the current user.
     *
     * @param key   The name of the preference to modify.
     * @param value The new value for the preference.
     * @return {@code true} if successful.
     */
    public boolean setStringCurrent(String key, String value) {
        return mImpl.setStringCurrent(key, value);
    }

    /**
     * Set a long integer preference for the current user.
     *
     * @param key   The name of the preference to modify.
     * @param value The new value for the preference.
     * @return {@code true} if successful.
     */
    public boolean setLongCurrent(String key, long value) {
        return mImpl.setLongCurrent(key, value);
    }

    /**
     * Set a boolean preference for the current user.
     *
     * @param key   The name of the preference to modify.
     * @param value The new value for the preference.
     * @return {@code true} if successful.
     */
    public boolean setBooleanCurrent(String key, boolean value) {
        return mImpl.setBooleanCurrent(key, value);
    }

    /**
     * Set a float preference for the current user.
     *
     * @param key   The name of the preference to modify.
     * @param value The new value for the preference.
     * @return {@code true} if successful.
     */
    public boolean setFloatCurrent(String key, float value) {
        return mImpl.setFloatCurrent(key, value);
    }

    /**
     * Retrieve the integer value of a preference for the current user.
     *
     * @param key The name of the preference.
     * @return {@link Pair} with the status in the first value, and the preferences value in the
     * second value.
     */
    public Pair<Boolean, Integer> getIntegerCurrent(
            String key) {
        return mImpl.getIntegerCurrent(key);
    }

    /**
     * Retrieve the double value of a preference for the current user.
     *
     * @param key The name of the preference.
     * @return {@link Pair} with the status in the first value, and the preferences value in the
     * second value.
     */
    public Pair<Boolean, Double> getDoubleCurrent(String key) {
        return mImpl.getDoubleCurrent(key);
    }

    /**
     * Retrieve the string value of a preference for the current user.
     *
     * @param key The name of the preference.
     * @return {@link Pair} with the status in the first value, and the preferences value in the
     * second value.
     */
    public Pair<Boolean, String> getStringCurrent(String key) {
        return mImpl.getStringCurrent(key);
    }

    /**
     * Retrieve the long value of a preference for the current user.
     *
     * @param key The name of the preference.
     * @return {@link Pair} with the status in the first value, and the preferences value in the
     * second value.
     */
    public Pair<Boolean, Long> getLongCurrent(String key) {
        return mImpl.getLongCurrent(key);
    }

    /**
     * Retrieve the boolean value of a preference for the current user.
     *
     * @param key The name of the preference.
     * @return {@link Pair} with the status in the first value, and the preferences value in the
     * second value.
     */
    public Pair<Boolean, Boolean> getBooleanCurrent(String key) {
        return mImpl.getBooleanCurrent(key);
    }

    /**
     * Retrieve the float value of a preference for the current user.
     *
     * @param key The name of the preference.
     * @return {@link Pair} with the status in the first value, and the preferences value in the
     * second value.
     */
    public Pair<Boolean, Float> getFloatCurrent(String key) {
        return mImpl.getFloatCurrent(key);
    }

    /**
     * Determine the type of a preference.
     *
     * @param key The name of the preference.
     * @return {@link Pair} with the status in the first value, and the preferences type in the
     * second value.
     */
    public Pair<Boolean, Type> getType(String key) {
        return mImpl.getType(key);
    }

    /**
     * Set the listener for updates.
     *
     * @param listener The listener for preference updates.
     * @param keyFilter The keys the listener is registered for.
     * @return {@code true} if successful.
     */
    public boolean setListener(PreferencesListener listener, String[] keyFilter) {
        // Replaces any earlier listener. If the old one cannot be removed, this returns false and
        // the old one stays registered. On the newer backend, a keyFilter with duplicates or nulls
        // gives false.
        return mImpl.setListener(listener, keyFilter);
    }

    /**
     * Clear the listener for preference updates.
     *
     * @return {@code true} if successful.
     */
    public boolean clearListener() {
        // Returns true when no listener is set.
        return mImpl.clearListener();
    }

    /**
     * Delete the preference.
     *
     * @param key The name of the preference to reset.
     * @return {@code true} if successful.
     */
    public boolean reset(String key) {
        return mImpl.reset(key);
    }

    @Override
    public void close() {
        // The listener is not cleared first, and on the newer backend this does nothing.
        mImpl.close();
    }
}
