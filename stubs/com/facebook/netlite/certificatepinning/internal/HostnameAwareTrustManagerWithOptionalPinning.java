// Stand-in for the maker's network library (com.facebook.netlite.certificatepinning.internal): marks
// a trust manager whose pinning may be switched off, as for a sandbox server.
package com.facebook.netlite.certificatepinning.internal;

public interface HostnameAwareTrustManagerWithOptionalPinning {}
