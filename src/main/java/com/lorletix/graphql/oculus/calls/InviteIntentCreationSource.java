/*
 * Defines creation-source String constants, each valued as its identifier, inside an annotation
 * type that carries no elements and validates nothing itself.
 */
package com.lorletix.graphql.oculus.calls;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD, ElementType.PARAMETER, ElementType.TYPE, ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
public @interface InviteIntentCreationSource {
    public static final String FACEBOOK_GROUP_EVENT = "FACEBOOK_GROUP_EVENT";
    public static final String FACEBOOK_QUICKSILVER = "FACEBOOK_QUICKSILVER";
    public static final String GROUP_SPACE = "GROUP_SPACE";
    public static final String HAL_BOT = "HAL_BOT";
    public static final String INSTAGRAM_IGD_GAMING = "INSTAGRAM_IGD_GAMING";
    public static final String INSTAGRAM_QUICKSILVER = "INSTAGRAM_QUICKSILVER";
    public static final String INVITE_CODE = "INVITE_CODE";
    public static final String LINK_SHARE = "LINK_SHARE";
    // Suffix tests mislead too: endsWith("TRAVEL") matches SYSTEM_TRAVEL but not
    // VR_TRAVEL_INVITE_DIALOG, though both names contain TRAVEL.
    public static final String SYSTEM_TRAVEL = "SYSTEM_TRAVEL";
    public static final String TESTING = "TESTING";
    public static final String TOOLING = "TOOLING";
    public static final String TWILIGHT_PUI = "TWILIGHT_PUI";
    // UNKNOWN is a regular value here, not a fallback that this type assigns to unmatched strings.
    public static final String UNKNOWN = "UNKNOWN";
    public static final String VR_TRAVEL_INVITE_DIALOG = "VR_TRAVEL_INVITE_DIALOG";
}
