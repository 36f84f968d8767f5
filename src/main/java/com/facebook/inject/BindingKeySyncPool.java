/*
 * Maps each binding id to one shared Integer object that callers can lock on. putIfAbsent keeps
 * the first instance stored, and get returns that same instance to every later caller.
 */
package com.facebook.inject;

import com.facebook.infer.annotation.Nullsafe;

import java.util.concurrent.ConcurrentHashMap;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class BindingKeySyncPool {

    /**
     * Starts with capacity for 500 entries. One entry is added per binding id, and entries are
     * never removed.
     */
    private static final ConcurrentHashMap<Integer, Integer> synchronizationPool
            = new ConcurrentHashMap<>(500);

    public static Integer getSyncKeyForBindingId(Integer bindingId) {
        synchronizationPool.putIfAbsent(bindingId, bindingId);
        return synchronizationPool.get(bindingId);
    }
}
