package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

/**
 * Notify Users Of Call Recording Data
 */
public final class NotifyUsersOfCallRecordingData extends GraphQlMutationCallInput {
}
