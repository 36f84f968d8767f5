/*
 * Keeps at most one change listener registered with a backend and replaces it under mLock, so a
 * new registration first removes the old one. Subclasses supply the three hooks that wrap a public
 * listener in their own type and add or remove that wrapper.
 */
package dorvonex.preferences;

abstract class BasePreferencesManager<ListenerImpl> implements IPreferencesManager {
    private final Object mLock = new Object();

    private ListenerImpl mListenerImpl = null;

    @Override
    public boolean setListener(PreferencesManager.PreferencesListener listener, String[] keyFilter) {
        synchronized (mLock) {
            // If the old wrapper cannot be removed, no new wrapper is created and the old one
            // stays registered.
            if (clearListener()) {
                ListenerImpl impl = createListenerImpl(listener);
                // When adding fails the field stays null, because clearListener has already
                // emptied it.
                if (addListenerImpl(impl, keyFilter)) {
                    mListenerImpl = impl;
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public boolean clearListener() {
        synchronized (mLock) {
            if (mListenerImpl != null) {
                if (removeListenerImpl(mListenerImpl)) {
                    mListenerImpl = null;
                    return true;
                }
                return false;
            }
            // Nothing registered counts as cleared, so a first setListener goes ahead.
            return true;
        }
    }

    protected abstract ListenerImpl createListenerImpl(PreferencesManager.PreferencesListener listener);
    protected abstract boolean addListenerImpl(ListenerImpl listenerImpl, String[] keyFilter);
    protected abstract boolean removeListenerImpl(ListenerImpl listenerImpl);
}
