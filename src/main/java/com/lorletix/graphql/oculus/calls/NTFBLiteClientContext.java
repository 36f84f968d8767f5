/*
 * Declares a final, empty subclass of GraphQlCallInput with no own state.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

public final class NTFBLiteClientContext extends GraphQlCallInput {
}
