/*
 * Enumerates the entry points a third-party link can be created from, paired with the strings the
 * server uses for them; fromString and toString convert between the two, and every server value
 * matches its constant's name.
 */
package com.lorletix.graphql.frl.enums;

import com.facebook.graphql.enums.EnumHelper;

import javax.annotation.concurrent.Immutable;

/**
 * The entry points that are used for creating FX third party links.
 */
@Immutable
public enum GraphQLXFBFXThirdPartyLinkEntrypoint {
    /**
     * Placeholder constant listed first, so its ordinal is 0; it is the default handed to the
     * lookup in fromString.
     */
    UNSET_OR_UNRECOGNIZED_ENUM_VALUE("UNSET_OR_UNRECOGNIZED_ENUM_VALUE"),
    ACCOUNTS_CENTER("ACCOUNTS_CENTER"),
    ALPHA("ALPHA"),
    ALPHA_DEVCENTER("ALPHA_DEVCENTER"),
    FACEBOOK_CREATION("FACEBOOK_CREATION"),
    HORIZON_CALENDAR("HORIZON_CALENDAR"),
    HORIZON_FILES("HORIZON_FILES"),
    MESSENGER("MESSENGER"),
    META_AI_ACCOUNT_SETTINGS("META_AI_ACCOUNT_SETTINGS"),
    META_AI_APP_CONNECTIONS("META_AI_APP_CONNECTIONS"),
    META_AI_DEVICE_SETTINGS("META_AI_DEVICE_SETTINGS"),
    META_AI_INFO_CARD("META_AI_INFO_CARD"),
    META_AI_IN_THREADS_UPSELL("META_AI_IN_THREADS_UPSELL"),
    META_AI_NATIVE_THIRD_PARTY_SETTINGS("META_AI_NATIVE_THIRD_PARTY_SETTINGS"),
    META_AI_WEARABLES_CONTEXTUAL("META_AI_WEARABLES_CONTEXTUAL"),
    MWA_SETTING("MWA_SETTING"),
    MWA_SETUP("MWA_SETUP"),
    ;

    private final String serverValue;

    private GraphQLXFBFXThirdPartyLinkEntrypoint(final String serverValue) {
        this.serverValue = serverValue;
    }

    public static GraphQLXFBFXThirdPartyLinkEntrypoint fromString(final String value) {
        // Lookup goes through the shared helper rather than valueOf, with
        // UNSET_OR_UNRECOGNIZED_ENUM_VALUE given as the default.
        return EnumHelper.<GraphQLXFBFXThirdPartyLinkEntrypoint>fromString(value, UNSET_OR_UNRECOGNIZED_ENUM_VALUE);
    }

    @Override
    public final String toString() {
        return serverValue;
    }
}
