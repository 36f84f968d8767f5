/*
 * Final GraphQlMutationCallInput subclass that declares nothing and inherits every member.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlMutationCallInput;

public final class DeleteUserCloudBackupData extends GraphQlMutationCallInput {
}
