/*
 * Empty final subclass of GraphQlCallInput, not the mutation input base class.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

public final class FXNativeAuth extends GraphQlCallInput {
}
