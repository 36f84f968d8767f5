package com.lorletix.graphql.oculus.calls;

import com.facebook.graphql.calls.GraphQlCallInput;

/**
 * One question's answers
 */
public final class RainbowPageSingleQuestionAnswersParam extends GraphQlCallInput {
}
