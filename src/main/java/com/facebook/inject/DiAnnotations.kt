package com.facebook.inject

import kotlin.reflect.KClass

/** The scope whose lifetime an injected class shares (Application or Context). */
@Retention(AnnotationRetention.BINARY) annotation class ScopedOn(val value: KClass<*>)

/** The type under which a class is bound. */
@Retention(AnnotationRetention.BINARY) annotation class BindAs(val value: KClass<*>)

/** Marks a class, object or file that provides bindings. */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FILE)
@Retention(AnnotationRetention.BINARY)
annotation class InjectorModule

/** Marks a module generated from the bindings. */
@Target(AnnotationTarget.CLASS) @Retention(AnnotationRetention.BINARY) annotation class GeneratedInjectorModule

/** Marks a function that provides a binding. */
@Target(AnnotationTarget.FUNCTION) @Retention(AnnotationRetention.BINARY) annotation class ProviderMethod

/** Marks a type that must be bound wherever it is used. */
@Retention(AnnotationRetention.BINARY) annotation class RequiresBinding

/** The type an annotation qualifies. */
@Target(AnnotationTarget.ANNOTATION_CLASS) @Retention(AnnotationRetention.BINARY) annotation class TargetType(val value: KClass<*> = Any::class)
