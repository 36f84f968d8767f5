/*
 * Declares a final, memberless subclass of GraphQlMutationCallInput; nothing is overridden here.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class RestoreToDeviceUserCloudBackupData extends GraphQlMutationCallInput {
}
