package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

/**
 * QP WASMB Trigger Context Input
 */
public final class QPWASMBTriggerContextInput extends GraphQlCallInput {
}
