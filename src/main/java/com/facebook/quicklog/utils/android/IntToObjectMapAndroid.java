/*
 * Adapts Android's SparseArray to IntToObjectMap and routes each overridden mutator through one
 * lock check before delegating to the superclass. The private mLocked flag starts false, and while
 * it stays false every overridden mutator behaves exactly like plain SparseArray.
 */
package com.facebook.quicklog.utils.android;

import android.util.SparseArray;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.quicklog.utils.IntToObjectMap;

import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
final class IntToObjectMapAndroid<E> extends SparseArray<E> implements IntToObjectMap<E> {

    /**
     * When true, each overridden mutator throws IllegalStateException instead of changing the map.
     */
    private boolean mLocked = false;

    public IntToObjectMapAndroid() {}

    /**
     * Each mutator calls this guard first, so a locked map is left unchanged when the exception is
     * thrown.
     */
    private void ensureModificationIsAllowed() {
        if (mLocked) {
            throw new IllegalStateException("Map is locked from modifications");
        }
    }

    @Override
    public final void put(int key, @Nullable E value) {
        ensureModificationIsAllowed();
        super.put(key, value);
    }

    @Override
    public final void remove(int key) {
        ensureModificationIsAllowed();
        super.remove(key);
    }

    @Override
    public final void append(int key, @Nullable E value) {
        ensureModificationIsAllowed();
        super.append(key, value);
    }

    @Override
    public final void setValueAt(int index, @Nullable E value) {
        ensureModificationIsAllowed();
        super.setValueAt(index, value);
    }

    @Override
    public final void removeAt(int index) {
        ensureModificationIsAllowed();
        super.removeAt(index);
    }

    @Override
    public final void clear() {
        ensureModificationIsAllowed();
        super.clear();
    }
}
