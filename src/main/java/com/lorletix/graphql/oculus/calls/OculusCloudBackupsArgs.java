package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

/**
 * Query to get cloud backups
 */
public final class OculusCloudBackupsArgs extends GraphQlCallInput {
}
