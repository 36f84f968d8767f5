/*
 * Supplies the Android versions of the quicklog utilities. Each object-map call returns a new
 * lockable SparseArray-backed map, and each long-map call returns a new SparseLongArray-backed map
 * sized by the caller. Every caller shares the one LogProxyAndroid instance.
 */
package com.facebook.quicklog.utils.android;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.quicklog.utils.IntToLongMap;
import com.facebook.quicklog.utils.IntToObjectMap;
import com.facebook.quicklog.utils.LogProxy;
import com.facebook.quicklog.utils.UtilsFactory;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class UtilsFactoryAndroid implements UtilsFactory {

    @Override
    public final <E> IntToObjectMap<E> newIntToObjectMap() {
        return new IntToObjectMapAndroid<>();
    }

    @Override
    public final IntToLongMap newIntToLongMap(int initialCapacity) {
        return new IntToLongMapModern(initialCapacity);
    }

    @Override
    public final LogProxy getLogProxy() {
        return LogProxyAndroid.INSTANCE;
    }

}
