// Stand-in for the maker's data-class compiler plugin: the common base it gives data classes.
package com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass

open class DataClassSuper
