@file:InjectorModule

package com.lorletix.remotedesktop.graphql

import android.app.Application
import com.facebook.inject.InjectorModule
import com.facebook.inject.ProviderMethod
import com.facebook.inject.ScopedOn
import okhttp3.OkHttpClient

/** The HTTP client the GraphQL networkers share, with OkHttp's default settings. */
@ScopedOn(Application::class)
@ProviderMethod
fun providesOkHttpClient(): OkHttpClient = OkHttpClient.Builder().build()
