package com.lorletix.remotedesktop.graphql

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

/**
 * Names the GraphQL server to use instead of the endpoints GraphQLExecutor is built with, as a base
 * URL such as "http://localhost:8080/". Unset, requests go to the endpoints unchanged.
 */
const val GRAPHQL_SERVER_PROPERTY = "remotedesktop.graphql.server"

/**
 * The OkHttpClient the GraphQL networkers share. When [GRAPHQL_SERVER_PROPERTY] names a server,
 * each request keeps its path and body and goes to that server's scheme, host and port.
 */
fun providesOkHttpClient(): OkHttpClient =
    OkHttpClient.Builder()
        .addInterceptor { chain ->
          val request = chain.request()
          val server = System.getProperty(GRAPHQL_SERVER_PROPERTY)?.toHttpUrlOrNull()
          if (server == null) {
            chain.proceed(request)
          } else {
            val url =
                request.url
                    .newBuilder()
                    .scheme(server.scheme)
                    .host(server.host)
                    .port(server.port)
                    .build()
            chain.proceed(request.newBuilder().url(url).build())
          }
        }
        .build()
