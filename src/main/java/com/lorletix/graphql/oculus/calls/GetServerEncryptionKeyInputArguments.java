/*
 * Final GraphQlMutationCallInput subclass with an empty body and inherited behaviour.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class GetServerEncryptionKeyInputArguments extends GraphQlMutationCallInput {
}
