package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

/**
 * Details for fetching login nonce.
 */
public final class OculusDeviceFetchLoginNonceDetailInput extends GraphQlCallInput {
}
