/*
 * Groups nineteen string constants inside an annotation type that declares no elements, so it is
 * applied without arguments. With no retention policy given it gets the default class retention,
 * so reflection cannot read it at runtime.
 */
package com.lorletix.graphql.oculus.calls;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Surfaces allowed to have user manage OAuth accounts
 */
@Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD, ElementType.PARAMETER, ElementType.TYPE,
        ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
public @interface OAuthAccountLinkingSurface {

  // Each value is spelled exactly like its constant name, and these fields are implicitly public,
  // static and final.
  String FB = "FB";
  String FB_BLOKS = "FB_BLOKS";
  String WA = "WA";
  String WA_BLOKS = "WA_BLOKS";
  String WWW = "WWW";
  String TW = "TW";
  String IG = "IG";
  String IG_BLOKS = "IG_BLOKS";
  String SDK = "SDK";
  String MSGR = "MSGR";
  String MSGR_BLOKS = "MSGR_BLOKS";
  String C50 = "C50";
  String WWW_WEARABLES = "WWW_WEARABLES";
  String HZOS = "HZOS";
  String BLOKS = "BLOKS";
  String OC_BLOKS = "OC_BLOKS";
  String WEARABLES_AC = "WEARABLES_AC";
  String IAB_STITCHING_REDIRECT = "IAB_STITCHING_REDIRECT";
  String MWA = "MWA";
}
