/*
 * Gathers String constants, each equal to its identifier, in an elementless annotation type usable
 * on declarations and type uses.
 */
package com.lorletix.graphql.oculus.calls;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD, ElementType.PARAMETER, ElementType.TYPE, ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
public @interface HmdTypeEnum {
    // Unlike several sibling annotations, this set has no UNKNOWN member, so code must handle an
    // unrecognised value without a constant from here.
    public static final String EUREKA = "EUREKA";
    public static final String GEARVR = "GEARVR";
    public static final String GEMINI = "GEMINI";
    public static final String HOLLYWOOD = "HOLLYWOOD";
    public static final String LAGUNA = "LAGUNA";
    public static final String LOMA = "LOMA";
    public static final String MONTEREY = "MONTEREY";
    public static final String OATMEAL = "OATMEAL";
    public static final String PACIFIC = "PACIFIC";
    public static final String PANTHER = "PANTHER";
    public static final String RIFT = "RIFT";
    public static final String SEACLIFF = "SEACLIFF";
    public static final String SEGUNDO = "SEGUNDO";
}
