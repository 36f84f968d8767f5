/*
 * Final GraphQlCallInput subtype; the empty body adds nothing inherited members lack.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

public final class LowBatteryNotificationData extends GraphQlCallInput {
}
