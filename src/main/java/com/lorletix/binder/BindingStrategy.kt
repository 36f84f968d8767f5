/*
 * Declares a marker interface with no members; DEFAULT is a shared anonymous instance, exposed to
 * Java as a static field.
 */
package com.lorletix.binder

interface BindingStrategy {
  companion object {
    @JvmField val DEFAULT: BindingStrategy = object : BindingStrategy {}
  }
}
