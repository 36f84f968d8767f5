/*
 * Empty final subclass of GraphQlCallInput; every member is inherited.
 */
package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

public final class HomeInstanceCreateData extends GraphQlCallInput {
}
