/*
 * Runtime-retained Guice binding annotation with no elements, so it qualifies a binding purely by
 * being present.
 */
package com.lorletix.ossdk.inject;

import com.facebook.inject.TargetType;
import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@TargetType
@Retention(RetentionPolicy.RUNTIME)
@BindingAnnotation
public @interface OsSdkVersion {
}
