/*
 * Empty marker type for request-context properties; it declares no methods.
 */
package com.facebook.fury.props;

public interface ReqContextProps {
}
