package com.facebook.auth.userscope;

import com.facebook.infer.annotation.Nullsafe;

/**
 * The scope of the signed-in user. This program keeps no per-user instances, so it holds none.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class UserScope {}
