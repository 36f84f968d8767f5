/*
 * Holds linking-flow String constants, each equal to its identifier's spelling, within an
 * annotation type allowed on fields, parameters, methods, locals, types and type uses. As
 * compile-time constants the values are copied into calling code when it compiles, so renaming one
 * needs those callers rebuilt. The annotation has no elements and rejects no string.
 */
package com.lorletix.graphql.oculus.calls;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD, ElementType.PARAMETER, ElementType.TYPE, ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
public @interface FXLinkingFlowWebType {
    public static final String ARMOR_FB_UPSELL = "ARMOR_FB_UPSELL";
    public static final String ARMOR_IG_UPSELL = "ARMOR_IG_UPSELL";
    public static final String CENTRALIZED_PROFILE_LINKS = "CENTRALIZED_PROFILE_LINKS";
    public static final String EXPLORE_HUB_FB_UPSELL = "EXPLORE_HUB_FB_UPSELL";
    public static final String EXPLORE_HUB_IG_UPSELL = "EXPLORE_HUB_IG_UPSELL";
    public static final String FBVR_LINK_FLOW = "FBVR_LINK_FLOW";
    // Declaration order carries no meaning: these are independent Strings, not enum ordinals, so
    // reordering or inserting members changes no value.
    public static final String FB_NEW_TO_APP_SIGN_UP = "FB_NEW_TO_APP_SIGN_UP";
    public static final String FB_NEW_TO_PLATFORM_SIGN_UP = "FB_NEW_TO_PLATFORM_SIGN_UP";
    public static final String FB_WEB_SETTINGS = "FB_WEB_SETTINGS";
    public static final String FRL_MESSENGER_UPSELL = "FRL_MESSENGER_UPSELL";
    public static final String FRL_WEB_SETTINGS = "FRL_WEB_SETTINGS";
    public static final String HORIZON_VR_IG_SHARING_UPSELL = "HORIZON_VR_IG_SHARING_UPSELL";
    public static final String HORIZON_VR_UPSELL = "HORIZON_VR_UPSELL";
    public static final String IGVR_LINK_FLOW = "IGVR_LINK_FLOW";
    public static final String IG_MSITE_SETTINGS = "IG_MSITE_SETTINGS";
    public static final String IG_NEW_TO_APP_SIGN_UP = "IG_NEW_TO_APP_SIGN_UP";
    public static final String IG_NEW_TO_PLATFORM_SIGN_UP = "IG_NEW_TO_PLATFORM_SIGN_UP";
    public static final String IG_NUX_MSITE = "IG_NUX_MSITE";
    public static final String IG_NUX_WEB = "IG_NUX_WEB";
    public static final String IG_REG_MSITE = "IG_REG_MSITE";
    public static final String IG_REG_WEB = "IG_REG_WEB";
    public static final String IG_WEB_SETTINGS = "IG_WEB_SETTINGS";
    public static final String PEOPLE_HUB_FB_UPSELL = "PEOPLE_HUB_FB_UPSELL";
    public static final String PEOPLE_HUB_IG_UPSELL = "PEOPLE_HUB_IG_UPSELL";
    public static final String PRIVACY_CHECKUP_FB_UPSELL = "PRIVACY_CHECKUP_FB_UPSELL";
    public static final String PRIVACY_CHECKUP_IG_UPSELL = "PRIVACY_CHECKUP_IG_UPSELL";
    public static final String THREADS_WEB_SETTINGS = "THREADS_WEB_SETTINGS";
    // XPE_EMPTY_STATE is a prefix of every value after it, so startsWith("XPE_EMPTY_STATE") also
    // matches XPE_EMPTY_STATE_GEMSTONE and cannot tell the base value from its variants; use
    // equals.
    public static final String XPE_EMPTY_STATE = "XPE_EMPTY_STATE";
    public static final String XPE_EMPTY_STATE_AUTO_FOLLOW = "XPE_EMPTY_STATE_AUTO_FOLLOW";
    public static final String XPE_EMPTY_STATE_CROSS_POSTING = "XPE_EMPTY_STATE_CROSS_POSTING";
    public static final String XPE_EMPTY_STATE_GEMSTONE = "XPE_EMPTY_STATE_GEMSTONE";
    public static final String XPE_EMPTY_STATE_MEMORIES_FROM_INSTAGRAM = "XPE_EMPTY_STATE_MEMORIES_FROM_INSTAGRAM";
    public static final String XPE_EMPTY_STATE_META_GALLERY = "XPE_EMPTY_STATE_META_GALLERY";
    public static final String XPE_EMPTY_STATE_PROFILE_LINKS = "XPE_EMPTY_STATE_PROFILE_LINKS";
    public static final String XPE_EMPTY_STATE_SINGLE_SIGN_ON = "XPE_EMPTY_STATE_SINGLE_SIGN_ON";
}
