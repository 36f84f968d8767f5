/*
 * Declares the string constants for ASSTSurfaceName values inside an annotation type that can mark
 * fields, locals, methods, parameters, types and type uses meant to hold one of them.
 */
package com.lorletix.graphql.oculus.calls;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * ASST surface names.
 */
@Target({
    ElementType.FIELD,
    ElementType.LOCAL_VARIABLE,
    ElementType.METHOD,
    ElementType.PARAMETER,
    ElementType.TYPE,
    ElementType.TYPE_PARAMETER,
    ElementType.TYPE_USE
})
public @interface ASSTSurfaceName {
  // Annotation members are implicitly public static final, and each value is spelled exactly like
  // its constant's name.
  String ALL_HISTORY = "ALL_HISTORY";
  String CASE50 = "CASE50";
  String CASE50_VOICE = "CASE50_VOICE";
  String CHATBOT = "CHATBOT";
  String CHATBOT_STAGING = "CHATBOT_STAGING";
  String DDIF = "DDIF";
  String FB_BLUE = "FB_BLUE";
  String GREATWHITE = "GREATWHITE";
  String HAMMERHEAD = "HAMMERHEAD";
  String KADABRA = "KADABRA";
  String NAZARE = "NAZARE";
  String OCULUS = "OCULUS";
  String PORTAL = "PORTAL";
  String SPARK_TOOLS = "SPARK_TOOLS";
  String STELLA = "STELLA";
  String UNKNOWN = "UNKNOWN";
  String VOICE_SEARCH = "VOICE_SEARCH";
  String WEARABLE = "WEARABLE";
}
