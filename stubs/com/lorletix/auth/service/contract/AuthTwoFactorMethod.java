// Stand-in for the OS auth service's contract (com.lorletix.auth.service.contract): one
// two-factor method the service offers.
package com.lorletix.auth.service.contract;

public final class AuthTwoFactorMethod {}
