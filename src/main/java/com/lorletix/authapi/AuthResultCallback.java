package com.lorletix.authapi;

/**
 * Callback used to deliver the outcome of an auth operation.
 *
 * @param <T> the type of data when operation is successful.
 * @param <E> the type of data when operation completed with an error.
 */
public interface AuthResultCallback<T, E extends AuthError> {
}
