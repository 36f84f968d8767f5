// Stand-in for the maker's intent-scope plugin API (com.facebook.secure.intent.plugins): the kinds
// of scope an intent can be limited to.
package com.facebook.secure.intent.plugins;

public interface IntentScope {
  enum ScopeType {
    INTERNAL,
    FAMILY,
    FAMILY_ACCESSIBLE_BY_ANY_APP,
    TRUSTED_APP,
    THIRD_PARTY,
    EXTERNAL,
    ANY
  }

  ScopeType getScopeType();
}
