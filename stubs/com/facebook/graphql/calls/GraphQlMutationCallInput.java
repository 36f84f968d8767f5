// Stand-in for the maker's GraphQL mutation call-input base class (com.facebook.graphql.calls): the
// variables of a mutation, kept like any call input's.
package com.facebook.graphql.calls;

public abstract class GraphQlMutationCallInput extends GraphQlCallInput {}
