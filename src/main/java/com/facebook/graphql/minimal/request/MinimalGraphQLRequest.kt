/*
 * Implements IMutationRequest by returning the query name, params and tree model type passed to
 * the constructor, along with fixed defaults for the other getters.
 */
package com.facebook.graphql.minimal.request

import com.facebook.graphql.query.GraphQLQueryParams
import com.facebook.graphql.query.interfaces.IGraphQLQueryParams
import com.facebook.graphql.query.interfaces.IMutationRequest

class MinimalGraphQLRequest<T>(
    private val queryName: String,
    private val params: GraphQLQueryParams,
    private val _treeModelType: Class<out T>,
    @Suppress("UNUSED_PARAMETER") private val pandoModelType: Class<*>?,
    @Suppress("UNUSED_PARAMETER") private val responseConstructor: Function1<Any, T>?,
    @Suppress("UNUSED_PARAMETER") private val buildConfig: String
) : IMutationRequest<T> {

    /**
     * Starts false, and nothing shown here changes it.
     */
    private var _ignoreNonCriticalErrors = false
    private val isMutation = false

    private val _additionalHttpHeaders: MutableMap<String, String> = mutableMapOf()

    /**
     * Starts as the query name, so the friendly name and the call name match.
     */
    private var _friendlyName: String = queryName

    override fun getCallName(): String = queryName

    override fun getIgnoreNonCriticalErrors(): Boolean = _ignoreNonCriticalErrors

    override fun getQueryParams(): IGraphQLQueryParams = params

    override fun getTreeModelType(): Class<out T> = _treeModelType

    /**
     * toMap returns a new map, so callers cannot change the internal headers.
     */
    override fun getAdditionalHttpHeaders(): Map<String, String> = _additionalHttpHeaders.toMap()

    override fun getFriendlyName(): String = _friendlyName
}
