/*
 * Extends IGraphQLQueryExecutor under a new name without declaring any members.
 */
package com.lorletix.graphql.shared.interfaces;

import com.facebook.graphql.query.interfaces.IGraphQLQueryExecutor;

public interface ICancelableGraphQLQueryExecutor extends IGraphQLQueryExecutor {
}
