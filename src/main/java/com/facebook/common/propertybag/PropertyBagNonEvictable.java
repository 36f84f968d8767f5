package com.facebook.common.propertybag;

/** Marks a property value that PropertyBagHelper.invalidate keeps. */
public interface PropertyBagNonEvictable {}
