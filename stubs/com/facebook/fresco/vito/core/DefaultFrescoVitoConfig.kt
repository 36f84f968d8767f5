// Stand-in for the maker's image loader (Fresco Vito): its default settings.
package com.facebook.fresco.vito.core

open class DefaultFrescoVitoConfig
