package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

/**
 * Context for Group trigger
 */
public final class QPGroupTriggerContextInput extends GraphQlCallInput {
}
