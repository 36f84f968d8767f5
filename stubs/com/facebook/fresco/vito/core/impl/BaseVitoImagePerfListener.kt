// Stand-in for the maker's image loader (Fresco Vito): a performance listener that records nothing.
package com.facebook.fresco.vito.core.impl

open class BaseVitoImagePerfListener
