package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

/**
 * Input for the add user to deny list VR deeplink target with DACL mutation.
 */
public final class AddUserToDenyListVrDeeplinkTargetWithDaclData extends GraphQlMutationCallInput
     {
}
