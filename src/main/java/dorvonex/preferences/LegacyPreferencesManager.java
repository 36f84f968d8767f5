/*
 * Adapts the com.lorletix.os preferences manager to the library's IPreferencesManager interface.
 * Almost every method hands its arguments to mImpl and returns its answer as is. The exceptions
 * are getType, which converts the legacy type enum into PreferencesManager.Type, and the listener
 * hooks, which wrap the public listener so that all three of its callbacks are forwarded. The
 * single mImpl instance lives as long as this object and is released by close.
 */
package dorvonex.preferences;

import android.util.Pair;

/**
 * Backend for systems where HorizonOsSdk is below 78. It passes calls straight to the
 * com.lorletix.os manager, so its results and failures are whatever that manager returns.
 */
class LegacyPreferencesManager extends BasePreferencesManager<com.lorletix.os.PreferencesManager.PreferencesListener> {
    /**
     * Needs no context, which is why this backend has no constructor arguments, unlike the latest
     * backend.
     */
    private final com.lorletix.os.PreferencesManager mImpl = new com.lorletix.os.PreferencesManager();

    /**
     * Each set overload resolves to the legacy set method with the same value type, so int,
     * double, String, long, boolean and float values keep their type.
     */
    @Override
    public boolean set(String key, int value) {
        return mImpl.set(key, value);
    }

    @Override
    public boolean set(String key, double value) {
        return mImpl.set(key, value);
    }

    @Override
    public boolean set(String key, String value) {
        return mImpl.set(key, value);
    }

    @Override
    public boolean set(String key, long value) {
        return mImpl.set(key, value);
    }

    @Override
    public boolean set(String key, boolean value) {
        return mImpl.set(key, value);
    }

    @Override
    public boolean set(String key, float value) {
        return mImpl.set(key, value);
    }

    @Override
    public Pair<Boolean, Integer> getInteger(String key) {
        return mImpl.getInteger(key);
    }

    @Override
    public Pair<Boolean, Double> getDouble(String key) {
        return mImpl.getDouble(key);
    }

    @Override
    public Pair<Boolean, String> getString(String key) {
        return mImpl.getString(key);
    }

    @Override
    public Pair<Boolean, Long> getLong(String key) {
        return mImpl.getLong(key);
    }

    @Override
    public Pair<Boolean, Boolean> getBoolean(String key) {
        return mImpl.getBoolean(key);
    }

    @Override
    public Pair<Boolean, Float> getFloat(String key) {
        return mImpl.getFloat(key);
    }

    /**
     * The Current variants also pass straight through and leave the choice of user to the legacy
     * manager, whereas the latest backend builds a per-user context itself.
     */
    @Override
    public boolean setIntegerCurrent(String key, int value) {
        return mImpl.setIntegerCurrent(key, value);
    }

    @Override
    public boolean setDoubleCurrent(String key, double value) {
        return mImpl.setDoubleCurrent(key, value);
    }

    @Override
    public boolean setStringCurrent(String key, String value) {
        return mImpl.setStringCurrent(key, value);
    }

    @Override
    public boolean setLongCurrent(String key, long value) {
        return mImpl.setLongCurrent(key, value);
    }

    @Override
    public boolean setBooleanCurrent(String key, boolean value) {
        return mImpl.setBooleanCurrent(key, value);
    }

    @Override
    public boolean setFloatCurrent(String key, float value) {
        return mImpl.setFloatCurrent(key, value);
    }

    @Override
    public Pair<Boolean, Integer> getIntegerCurrent(String key) {
        return mImpl.getIntegerCurrent(key);
    }

    @Override
    public Pair<Boolean, Double> getDoubleCurrent(String key) {
        return mImpl.getDoubleCurrent(key);
    }

    @Override
    public Pair<Boolean, String> getStringCurrent(String key) {
        return mImpl.getStringCurrent(key);
    }

    @Override
    public Pair<Boolean, Long> getLongCurrent(String key) {
        return mImpl.getLongCurrent(key);
    }

    @Override
    public Pair<Boolean, Boolean> getBooleanCurrent(String key) {
        return mImpl.getBooleanCurrent(key);
    }

    @Override
    public Pair<Boolean, Float> getFloatCurrent(String key) {
        return mImpl.getFloatCurrent(key);
    }

    @Override
    public Pair<Boolean, PreferencesManager.Type> getType(String key) {
        // The legacy call yields a status and a legacy type, and only the type is translated
        // below.
        var pair = mImpl.getType(key);
        PreferencesManager.Type type;
        // Cases match the legacy enum by constant name: a legacy FLOAT becomes Type.FLOAT, and any
        // constant not listed falls to UNKNOWN.
        switch (pair.second) {
            case INTEGER:
                type = PreferencesManager.Type.INTEGER;
                break;
            case DOUBLE:
                type = PreferencesManager.Type.DOUBLE;
                break;
            case STRING:
                type = PreferencesManager.Type.STRING;
                break;
            case LONG:
                type = PreferencesManager.Type.LONG;
                break;
            case BOOLEAN:
                type = PreferencesManager.Type.BOOLEAN;
                break;
            case FLOAT:
                type = PreferencesManager.Type.FLOAT;
                break;
            default:
                type = PreferencesManager.Type.UNKNOWN;
                break;
        }

        // The legacy status is kept even when the type was mapped to UNKNOWN, so a true status can
        // come paired with UNKNOWN.
        return new Pair<>(pair.first, type);
    }

    @Override
    public boolean reset(String key) {
        return mImpl.reset(key);
    }

    @Override
    public void close() {
        // Releases the legacy manager, but the base class's listener field is not cleared here and
        // keeps its last wrapper.
        mImpl.close();
    }

    @Override
    protected com.lorletix.os.PreferencesManager.PreferencesListener createListenerImpl(PreferencesManager.PreferencesListener listener) {
        // This wrapper forwards connection events as well as changes, so of the two backends only
        // this one delivers onConnectionEstablished and onConnectionLost.
        return new com.lorletix.os.PreferencesManager.PreferencesListener() {
            @Override
            public void onChanged(String[] keys) {
                // The legacy callback already supplies an array, and the same array is handed on.
                listener.onChanged(keys);
            }

            @Override
            public void onConnectionEstablished() {
                listener.onConnectionEstablished();
            }

            @Override
            public void onConnectionLost() {
                listener.onConnectionLost();
            }
        };
    }

    @Override
    protected boolean addListenerImpl(com.lorletix.os.PreferencesManager.PreferencesListener listenerImpl, String[] keyFilter) {
        // The legacy manager holds a single listener, set through setListener, and the base class
        // has already cleared any earlier one before this call.
        return mImpl.setListener(listenerImpl, keyFilter);
    }

    @Override
    protected boolean removeListenerImpl(com.lorletix.os.PreferencesManager.PreferencesListener listenerImpl) {
        // The argument is ignored because the legacy manager's clearListener drops its single
        // listener, and mImpl only ever receives a listener from addListenerImpl.
        return mImpl.clearListener();
    }
}
