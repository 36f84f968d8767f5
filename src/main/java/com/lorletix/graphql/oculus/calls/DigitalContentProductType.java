/*
 * Collects product-type String constants under an annotation type usable on declarations and type
 * uses. Every value equals its identifier's spelling, and as compile-time constants they are
 * inlined into callers when those compile, so a changed value reaches only recompiled code. The
 * annotation has no elements and performs no validation itself.
 */
package com.lorletix.graphql.oculus.calls;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD, ElementType.PARAMETER, ElementType.TYPE, ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
public @interface DigitalContentProductType {
    public static final String ADS_BILLING = "ADS_BILLING";
    public static final String AFS_SUBSCRIPTION = "AFS_SUBSCRIPTION";
    // ALL_PRODUCTS is just another String in the set; nothing in this type relates it to, or
    // expands it into, the other values.
    public static final String ALL_PRODUCTS = "ALL_PRODUCTS";
    public static final String ASTERIA_SUBSCRIPTION = "ASTERIA_SUBSCRIPTION";
    public static final String AVATAR_CONTENT = "AVATAR_CONTENT";
    public static final String BUSINESS_AI_AGENT = "BUSINESS_AI_AGENT";
    public static final String BUSINESS_PREMIUM_SUBSCRIPTION = "BUSINESS_PREMIUM_SUBSCRIPTION";
    public static final String CREATOR_STOREFRONT = "CREATOR_STOREFRONT";
    public static final String DCP_DEMO = "DCP_DEMO";
    public static final String FAN_FUNDING = "FAN_FUNDING";
    public static final String GAMES_SUBSCRIPTION = "GAMES_SUBSCRIPTION";
    public static final String GAME_TIPPING = "GAME_TIPPING";
    public static final String HORIZON_PURCHASES = "HORIZON_PURCHASES";
    public static final String HORIZON_STORE = "HORIZON_STORE";
    public static final String HYPER_SUBSCRIPTION = "HYPER_SUBSCRIPTION";
    public static final String IG_PLUS_SUBSCRIPTION = "IG_PLUS_SUBSCRIPTION";
    public static final String IG_SHORT_FORM_VIDEO = "IG_SHORT_FORM_VIDEO";
    public static final String INSTAGRAM_CONTENT_APPRECIATION = "INSTAGRAM_CONTENT_APPRECIATION";
    public static final String INSTAGRAM_FAN_SUBS = "INSTAGRAM_FAN_SUBS";
    public static final String INSTAGRAM_P2A = "INSTAGRAM_P2A";
    public static final String INSTAGRAM_USERPAY_BADGES = "INSTAGRAM_USERPAY_BADGES";
    public static final String INSTANT_GAMES = "INSTANT_GAMES";
    public static final String META_GEM = "META_GEM";
    public static final String META_MANUS_SUBSCRIPTION = "META_MANUS_SUBSCRIPTION";
    // Shared prefixes are not reliable groupings: MV4B does not start with MV_, so
    // startsWith("MV_") finds MV_DIGIGOODS and MV_PAID_TOKEN but misses this one.
    public static final String MV4B = "MV4B";
    public static final String MV_DIGIGOODS = "MV_DIGIGOODS";
    public static final String MV_PAID_TOKEN = "MV_PAID_TOKEN";
    public static final String NFT = "NFT";
    public static final String NME_AURA = "NME_AURA";
    public static final String NME_SUBSCRIPTION = "NME_SUBSCRIPTION";
    public static final String NON_CONSUMABLE_VIDEO = "NON_CONSUMABLE_VIDEO";
    public static final String OCULUS_SUBSCRIPTION = "OCULUS_SUBSCRIPTION";
    public static final String PAID_ONLINE_EVENT = "PAID_ONLINE_EVENT";
    public static final String PPGF_DONATION_SUBSCRIPTION = "PPGF_DONATION_SUBSCRIPTION";
    public static final String SOTTO = "SOTTO";
    public static final String SUPER_MEET_AND_GREET = "SUPER_MEET_AND_GREET";
    public static final String SUPER_VIRTUAL_GIFT = "SUPER_VIRTUAL_GIFT";
    public static final String THIRD_PARTY_APP_STORES_IAP = "THIRD_PARTY_APP_STORES_IAP";
    public static final String VOICES = "VOICES";
    // Likewise WAMOSUB lacks the underscore, so startsWith("WA_") matches the three WA_ values
    // below but not this one; compare with equals.
    public static final String WAMOSUB = "WAMOSUB";
    public static final String WA_BUSINESS_SUBS = "WA_BUSINESS_SUBS";
    public static final String WA_PAID_CHANNEL = "WA_PAID_CHANNEL";
    public static final String WA_STANDALONE_BB = "WA_STANDALONE_BB";
}
