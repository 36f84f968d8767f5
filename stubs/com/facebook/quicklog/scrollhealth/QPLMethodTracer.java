// Stand-in for the maker's scroll-health tracer (com.facebook.quicklog.scrollhealth): when one is
// set, the logger brackets its trace sections with tracer markers.
package com.facebook.quicklog.scrollhealth;

public interface QPLMethodTracer {}
