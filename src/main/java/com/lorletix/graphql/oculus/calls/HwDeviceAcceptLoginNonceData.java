/*
 * Final GraphQlCallInput subtype declaring no fields or methods itself.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

public final class HwDeviceAcceptLoginNonceData extends GraphQlCallInput {
}
