/*
 * Groups client-name String constants inside an annotation type that can also mark fields,
 * parameters, methods, locals, types and type uses; each value is spelled exactly like its
 * identifier, and the annotation declares no elements, so applying it adds no data and no check.
 */
package com.lorletix.graphql.oculus.calls;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD, ElementType.PARAMETER, ElementType.TYPE, ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
public @interface CuClientEnum {
    public static final String ALOHA_AND_ALIKE = "ALOHA_AND_ALIKE";
    public static final String BLUE = "BLUE";
    public static final String CLIENT_AGNOSTIC = "CLIENT_AGNOSTIC";
    public static final String COLADA_DO_NOT_USE = "COLADA_DO_NOT_USE";
    public static final String EXPERIMENTAL = "EXPERIMENTAL";
    public static final String GREATWHITE = "GREATWHITE";
    public static final String GREATWHITE_NANO = "GREATWHITE_NANO";
    public static final String HAMMERHEAD = "HAMMERHEAD";
    public static final String HAMMERHEAD_NANO = "HAMMERHEAD_NANO";
    public static final String IG_META_AI = "IG_META_AI";
    public static final String MAKO = "MAKO";
    public static final String MESSENGER = "MESSENGER";
    public static final String MESSENGER_M = "MESSENGER_M";
    public static final String MESSENGER_META_AI = "MESSENGER_META_AI";
    public static final String MESSENGER_M_INVOKED = "MESSENGER_M_INVOKED";
    public static final String OCULUS = "OCULUS";
    public static final String ORCA = "ORCA";
    public static final String ORION = "ORION";
    // Values overlap as prefixes, as ROSEBUD does with ROSEBUD_LITE, so a startsWith test on
    // ROSEBUD matches both; compare whole values with equals.
    public static final String ROSEBUD = "ROSEBUD";
    public static final String ROSEBUD_LITE = "ROSEBUD_LITE";
    public static final String SPARK_TOOLS = "SPARK_TOOLS";
    public static final String STELLA = "STELLA";
    public static final String STELLA_NANO = "STELLA_NANO";
    public static final String UNKNOWN = "UNKNOWN";
    public static final String WA_META_AI = "WA_META_AI";
    public static final String WIT = "WIT";
    public static final String WORKCHAT_MEMORY = "WORKCHAT_MEMORY";
    public static final String WORK_ASSIST = "WORK_ASSIST";
    public static final String WRIST = "WRIST";
}
