package com.facebook.quicklog.arvr

/** Identity an app reports its events under in place of its own; no app here sets one. */
interface AppOverrides
