/*
 * Maps the server's string values for third-party-link consent types to enum constants and back;
 * each constant's server value is the same text as its name, so toString output can be fed back
 * into fromString.
 */
package com.lorletix.graphql.frl.enums;

import com.facebook.graphql.enums.EnumHelper;

import javax.annotation.concurrent.Immutable;

/**
 * The types of consents for FX third party links.
 */
@Immutable
public enum GraphQLXFBFXThirdPartyLinkConsentType {
    UNSET_OR_UNRECOGNIZED_ENUM_VALUE("UNSET_OR_UNRECOGNIZED_ENUM_VALUE"),
    E1("E1"),
    NON_E1_DATA_IN("NON_E1_DATA_IN"),
    NON_E1_DATA_OUT("NON_E1_DATA_OUT"),
    UNIFIED_CONSENT("UNIFIED_CONSENT"),
    XMETA_CONSENT("XMETA_CONSENT"),
    ;

    private final String serverValue;

    private GraphQLXFBFXThirdPartyLinkConsentType(final String serverValue) {
        this.serverValue = serverValue;
    }

    public static GraphQLXFBFXThirdPartyLinkConsentType fromString(final String value) {
        // Lookup goes through the shared helper, with UNSET_OR_UNRECOGNIZED_ENUM_VALUE handed in
        // as the default constant.
        return EnumHelper.<GraphQLXFBFXThirdPartyLinkConsentType>fromString(value, UNSET_OR_UNRECOGNIZED_ENUM_VALUE);
    }

    @Override
    public final String toString() {
        return serverValue;
    }
}
