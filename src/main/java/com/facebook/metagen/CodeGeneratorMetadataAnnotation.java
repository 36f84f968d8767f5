package com.facebook.metagen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use CodeGeneratorMetadataAnnotation to specify which generator will process
 * the MetadataAnnotation.
 */
@Target (ElementType.ANNOTATION_TYPE)
@Retention (RetentionPolicy.CLASS)
public @interface CodeGeneratorMetadataAnnotation {

  /**
   * Name of the generator that processes the annotation.
   */
  String generator() default "";
}
