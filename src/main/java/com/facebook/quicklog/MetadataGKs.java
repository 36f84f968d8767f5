package com.facebook.quicklog;

/** Switches for the metadata collected with events; the base has none turned on. */
public interface MetadataGKs {}
