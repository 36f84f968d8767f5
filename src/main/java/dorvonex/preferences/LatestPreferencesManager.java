/*
 * Backs the preferences API with the platform PreferencesManager system service. Each call runs
 * through catching or catchingResult, which turn any RuntimeException into a logged false status
 * instead of passing it to the caller. The plain methods use the manager fetched once from the
 * constructor's context, while the Current methods use forUser to fetch a manager for the
 * foreground user on every call. Listener changes go through the base class, which wraps the
 * public listener in a platform listener.
 */
package dorvonex.preferences;

import android.app.ActivityManager;
import android.content.Context;
import android.os.UserHandle;
import android.util.Log;
import android.util.Pair;

import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

class LatestPreferencesManager
        extends BasePreferencesManager<horizonos.os.preferences.PreferencesManager.PreferencesListener> {
    private static final String TAG = "LatestPreferencesManager";

    private final Context mContext;
    /**
     * Obtained once from the constructor's context, and every call that is not a Current variant
     * goes to this instance.
     */
    private final horizonos.os.preferences.PreferencesManager mManager;

    public LatestPreferencesManager(Context context) {
        mContext = context;
        mManager = getManager(context);
    }

    private static horizonos.os.preferences.PreferencesManager getManager(Context context) {
        return context.getSystemService(horizonos.os.preferences.PreferencesManager.class);
    }

    // Any runtime exception thrown by the platform manager is logged and reported as a failure
    private boolean catching(Consumer<horizonos.os.preferences.PreferencesManager> runnable) {
        try {
            runnable.accept(mManager);
            return true;
        } catch (RuntimeException err) {
            Log.e(TAG, "Caught exception", err);
            return false;
        }
    }

    /**
     * A success carries the returned value and a failure yields (false, null), so the second value
     * only means something when the first is true.
     */
    private <T> Pair<Boolean, T> catchingResult(Function<horizonos.os.preferences.PreferencesManager, T> callable) {
        try {
            return new Pair<>(true, callable.apply(mManager));
        } catch (RuntimeException err) {
            Log.e(TAG, "Caught exception", err);
            return new Pair<>(false, null);
        }
    }

    /**
     * Builds a context for the user that ActivityManager reports as current and asks it for that
     * user's manager, so the lookup is repeated on every call rather than cached. Exceptions from
     * it reach the caller, and the Current methods run it inside catching so they become a false
     * result.
     */
    private <T> T forUser(Function<horizonos.os.preferences.PreferencesManager, T> runnable) {
        return runnable.apply(getManager(mContext.createContextAsUser(UserHandle.of(ActivityManager.getCurrentUser()), 0)));
    }

    @Override
    public boolean set(String key, int value) {
        // Because catching takes a Consumer, any result of the platform setter is discarded, and
        // true here only means that no RuntimeException was thrown.
        return catching(manager -> manager.setInt(key, value));
    }

    @Override
    public boolean set(String key, double value) {
        return catching(manager -> manager.setDouble(key, value));
    }

    @Override
    public boolean set(String key, String value) {
        return catching(manager -> manager.setString(key, value));
    }

    @Override
    public boolean set(String key, long value) {
        return catching(manager -> manager.setLong(key, value));
    }

    @Override
    public boolean set(String key, boolean value) {
        return catching(manager -> manager.setBoolean(key, value));
    }

    @Override
    public boolean set(String key, float value) {
        return catching(manager -> manager.setFloat(key, value));
    }

    @Override
    public Pair<Boolean, Integer> getInteger(String key) {
        return catchingResult(manager -> manager.getInt(key));
    }

    @Override
    public Pair<Boolean, Double> getDouble(String key) {
        return catchingResult(manager -> manager.getDouble(key));
    }

    @Override
    public Pair<Boolean, String> getString(String key) {
        return catchingResult(manager -> manager.getString(key));
    }

    @Override
    public Pair<Boolean, Long> getLong(String key) {
        return catchingResult(manager -> manager.getLong(key));
    }

    @Override
    public Pair<Boolean, Boolean> getBoolean(String key) {
        return catchingResult(manager -> manager.getBoolean(key));
    }

    @Override
    public Pair<Boolean, Float> getFloat(String key) {
        return catchingResult(manager -> manager.getFloat(key));
    }

    @Override
    public boolean setIntegerCurrent(String key, int value) {
        // The outer manager argument is not used and forUser supplies the current user's manager.
        // The lambda returns null only because forUser takes a Function, and wrapping forUser in
        // catching means a failure to build the user context is also caught.
        return catching(manager -> forUser(manager1 -> {
            manager1.setInt(key, value);
            return null;
        }));
    }

    @Override
    public boolean setDoubleCurrent(String key, double value) {
        return catching(manager -> forUser(manager1 -> {
            manager1.setDouble(key, value);
            return null;
        }));
    }

    @Override
    public boolean setStringCurrent(String key, String value) {
        return catching(manager -> forUser(manager1 -> {
            manager1.setString(key, value);
            return null;
        }));
    }

    @Override
    public boolean setLongCurrent(String key, long value) {
        return catching(manager -> forUser(manager1 -> {
            manager1.setLong(key, value);
            return null;
        }));
    }

    @Override
    public boolean setBooleanCurrent(String key, boolean value) {
        return catching(manager -> forUser(manager1 -> {
            manager1.setBoolean(key, value);
            return null;
        }));
    }

    @Override
    public boolean setFloatCurrent(String key, float value) {
        return catching(manager -> forUser(manager1 -> {
            manager1.setFloat(key, value);
            return null;
        }));
    }

    @Override
    public Pair<Boolean, Integer> getIntegerCurrent(String key) {
        // Same nesting as the Current setters, so the user lookup and the read are covered by one
        // catch.
        return catchingResult(manager -> forUser(manager1 -> manager1.getInt(key)));
    }

    @Override
    public Pair<Boolean, Double> getDoubleCurrent(String key) {
        return catchingResult(manager -> forUser(manager1 -> manager1.getDouble(key)));
    }

    @Override
    public Pair<Boolean, String> getStringCurrent(String key) {
        return catchingResult(manager -> forUser(manager1 -> manager1.getString(key)));
    }

    @Override
    public Pair<Boolean, Long> getLongCurrent(String key) {
        return catchingResult(manager -> forUser(manager1 -> manager1.getLong(key)));
    }

    @Override
    public Pair<Boolean, Boolean> getBooleanCurrent(String key) {
        return catchingResult(manager -> forUser(manager1 -> manager1.getBoolean(key)));
    }

    @Override
    public Pair<Boolean, Float> getFloatCurrent(String key) {
        return catchingResult(manager -> forUser(manager1 -> manager1.getFloat(key)));
    }

    @Override
    public Pair<Boolean, PreferencesManager.Type> getType(String key) {
        // Never consults the platform manager, so every key gets a false status with UNKNOWN and
        // callers cannot learn a type through this backend.
        return new Pair<>(false, PreferencesManager.Type.UNKNOWN);
    }

    @Override
    public boolean reset(String key) {
        return catching(manager -> manager.reset(key));
    }

    /**
     * Nothing is released and mManager is left in place, so this backend still answers calls after
     * close.
     */
    @Override
    public void close() {
        // noop
    }

    @Override
    protected horizonos.os.preferences.PreferencesManager.PreferencesListener
    createListenerImpl(PreferencesManager.PreferencesListener listener) {
        // Only onChanged is overridden, so this backend never calls onConnectionEstablished or
        // onConnectionLost on the public listener.
        return new horizonos.os.preferences.PreferencesManager.PreferencesListener() {
            @Override
            public void onChanged(Set<String> keys) {
                // The key set becomes an array in the set's iteration order.
                listener.onChanged(keys.toArray(new String[0]));
            }
        };
    }

    @Override
    protected boolean addListenerImpl(horizonos.os.preferences.PreferencesManager.PreferencesListener listenerImpl, String[] keyFilter) {
        // Set.of throws on a null array, null keys or duplicate keys, and catching turns that into
        // false. For example, the filter {"x", "x"} fails here, so the base class leaves no
        // listener registered. An empty filter gives an empty set.
        return catching(manager -> manager.addListener(Set.of(keyFilter), listenerImpl));
    }

    @Override
    protected boolean removeListenerImpl(horizonos.os.preferences.PreferencesManager.PreferencesListener listenerImpl) {
        // Removes exactly the wrapper instance that was added, which the base class holds in
        // mListenerImpl.
        return catching(manager -> manager.removeListener(listenerImpl));
    }
}
