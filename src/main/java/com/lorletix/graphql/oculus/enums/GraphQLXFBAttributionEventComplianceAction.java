/*
 * Enumerates compliance actions, each constant holding the server string that toString returns in
 * place of the constant name.
 */
package com.lorletix.graphql.oculus.enums;

import com.facebook.graphql.enums.EnumHelper;

import javax.annotation.concurrent.Immutable;

@Immutable
public enum GraphQLXFBAttributionEventComplianceAction {
    UNSET_OR_UNRECOGNIZED_ENUM_VALUE("UNSET_OR_UNRECOGNIZED_ENUM_VALUE"),
    BUFFER("BUFFER"),
    IGNORE("IGNORE"),
    REPORT("REPORT");

    private final String serverValue;

    private GraphQLXFBAttributionEventComplianceAction(String serverValue) {
        this.serverValue = serverValue;
    }

    public final String toString() {
        return this.serverValue;
    }

    /**
     * Delegates the lookup to EnumHelper.fromString, passing UNSET_OR_UNRECOGNIZED_ENUM_VALUE as
     * the second argument along with the raw string.
     */
    public static GraphQLXFBAttributionEventComplianceAction fromString(String serverValueString) {
        return EnumHelper.fromString(serverValueString,
                UNSET_OR_UNRECOGNIZED_ENUM_VALUE);
    }
}
