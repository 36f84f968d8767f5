package com.facebook.inject.statics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This describes the annotation that is applied to android-fac style
 * injector modules.
 *
 * This interface achieves several purposes:
 *   - It allows the current code-gen process to generate the static info
 *     that's used to improve performance.
 *   - It allows the current lint rules to run on the module to identify
 *     improperly annotated code.
 *   - It allows for future code-gen to bind the module directly to the
 *     body of the code.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectorModuleStatic {}
