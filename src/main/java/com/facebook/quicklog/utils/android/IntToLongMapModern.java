/*
 * Adapts Android's SparseLongArray to the IntToLongMap interface by inheritance, adding only
 * constructors that pass through to the superclass.
 */
package com.facebook.quicklog.utils.android;

import android.util.SparseLongArray;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.quicklog.utils.IntToLongMap;

@Nullsafe(Nullsafe.Mode.LOCAL)
final class IntToLongMapModern extends SparseLongArray implements IntToLongMap {

    public IntToLongMapModern() {}

    public IntToLongMapModern(int initialCapacity) {
        super(initialCapacity);
    }
}
