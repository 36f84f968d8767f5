/*
 * Maps server strings to calendar color identifiers, plus an UNSET_OR_UNRECOGNIZED_ENUM_VALUE
 * constant. toString gives back each constant's server string, and fromString turns a string back
 * into a constant through EnumHelper.
 */
package com.lorletix.graphql.oculus.enums;

import com.facebook.graphql.enums.EnumHelper;

import javax.annotation.concurrent.Immutable;

@Immutable
public enum GraphQLXFBHorizonCalendarGoogleCalendarColorId {
    UNSET_OR_UNRECOGNIZED_ENUM_VALUE("UNSET_OR_UNRECOGNIZED_ENUM_VALUE"),
    /**
     * Constants follow text order rather than numeric order, so an ordinal does not match the
     * number in the name: COLOR_1 is ordinal 1, COLOR_10 is ordinal 2 and COLOR_2 is ordinal 12.
     */
    COLOR_1("COLOR_1"),
    COLOR_10("COLOR_10"),
    COLOR_11("COLOR_11"),
    COLOR_12("COLOR_12"),
    COLOR_13("COLOR_13"),
    COLOR_14("COLOR_14"),
    COLOR_15("COLOR_15"),
    COLOR_16("COLOR_16"),
    COLOR_17("COLOR_17"),
    COLOR_18("COLOR_18"),
    COLOR_19("COLOR_19"),
    COLOR_2("COLOR_2"),
    COLOR_20("COLOR_20"),
    COLOR_21("COLOR_21"),
    COLOR_22("COLOR_22"),
    COLOR_23("COLOR_23"),
    COLOR_24("COLOR_24"),
    COLOR_3("COLOR_3"),
    COLOR_4("COLOR_4"),
    COLOR_5("COLOR_5"),
    COLOR_6("COLOR_6"),
    COLOR_7("COLOR_7"),
    COLOR_8("COLOR_8"),
    COLOR_9("COLOR_9");

    private final String serverValue;

    private GraphQLXFBHorizonCalendarGoogleCalendarColorId(String serverValue) {
        this.serverValue = serverValue;
    }

    public final String toString() {
        return this.serverValue;
    }

    public static GraphQLXFBHorizonCalendarGoogleCalendarColorId fromString(String serverValueString) {
        return EnumHelper.fromString(serverValueString,
                UNSET_OR_UNRECOGNIZED_ENUM_VALUE);
    }
}
