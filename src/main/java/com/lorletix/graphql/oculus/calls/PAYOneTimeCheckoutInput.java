package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

/**
 * Includes parameters to checkout function to initiate
 */
public final class PAYOneTimeCheckoutInput extends GraphQlCallInput {
}
