/*
 * Unchecked exception that carries only a message string.
 */
package com.facebook.graphql.query.interfaces;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class MissingPersistIDException extends RuntimeException {

    public MissingPersistIDException(String s) {
        super(s);
    }
}
