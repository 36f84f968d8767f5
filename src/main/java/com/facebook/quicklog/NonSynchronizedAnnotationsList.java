package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;

/** Annotations list for events used from one thread at a time. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class NonSynchronizedAnnotationsList extends AnnotationsList {}
