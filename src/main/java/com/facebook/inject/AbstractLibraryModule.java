package com.facebook.inject;

/**
 * Base class of the generated modules that a library contributes; they hold no bindings of their
 * own.
 */
public abstract class AbstractLibraryModule {}
