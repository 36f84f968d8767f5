/*
 * Abstracts creation of int-keyed maps and the log proxy, so each platform can supply its own
 * implementations.
 */
package com.facebook.quicklog.utils;

import javax.annotation.concurrent.ThreadSafe;

/**
 * Returns platform specific utils.
 */
@ThreadSafe
public interface UtilsFactory {

    <E> IntToObjectMap<E> newIntToObjectMap();

    IntToLongMap newIntToLongMap(int initialCapacity);

    LogProxy getLogProxy();
}
