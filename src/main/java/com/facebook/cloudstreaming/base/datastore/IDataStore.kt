/*
 * Declares an empty interface, of which TraceLog keeps an optional instance.
 */
package com.facebook.cloudstreaming.base.datastore

interface IDataStore {
}
