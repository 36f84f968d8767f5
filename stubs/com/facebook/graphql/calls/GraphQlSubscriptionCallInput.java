// Stand-in for the maker's GraphQL subscription call-input base class (com.facebook.graphql.calls): the
// variables of a subscription, kept like any call input's.
package com.facebook.graphql.calls;

public abstract class GraphQlSubscriptionCallInput extends GraphQlCallInput {}
