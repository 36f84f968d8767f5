/*
 * Describes how one type is turned into bytes and back. Each subclass binds a Java class and a
 * type name, and implements reading a value from a Reader and writing one to a Writer. The
 * constructor fixes the name and its hash. It starts from defaults (not memcopyable, alignment 1,
 * fixed size), which subclasses overwrite in their own init blocks because those run after this
 * one. newInstance builds an empty value through the no-argument constructor.
 */
package com.lorletix.runtimeipc

import android.util.Log
import java.io.IOException
import java.lang.reflect.InvocationTargetException

abstract class TypeInfo(@JvmField val clazz: Class<*>, name: String) {
    val name : String
    /**
     * Computed once from name during construction and only read afterwards through getHash.
     */
    private val hash : Int

    @JvmField
    var canMemCopy: Boolean

    @JvmField
    var alignment: Int

    open val fullName: String
        get() = name

    @JvmField
    var isFixedSize: Boolean

    init {
        this.name = name
        this.hash = Hash.hashString(name)
        this.canMemCopy = false
        this.alignment = 1
        this.isFixedSize = true
    }

    fun getType(): Class<*> {
        return clazz
    }

    fun getHash(): Int {
        return hash
    }

    fun canMemCopy(): Boolean {
        return canMemCopy
    }

    fun alignement(): Int {
        return alignment
    }

    @Throws(IOException::class)
    abstract fun serializeFromBytes(reader: Reader): Any?

    abstract fun serializeToBytes(`object`: Any?, writer: Writer): Boolean

    /**
     * Returns null here, so a caller gets a struct description only from a subclass that overrides
     * this.
     */
    internal open fun asStruct(): TypeInfo_Struct? {
        return null
    }

    // Note: Using reflection, so don't call this from tight loops
    fun newInstance(): Any? {
        // Each of the four reflection failures is logged and falls through to a null result rather
        // than being rethrown.
        try {
            return clazz.getDeclaredConstructor().newInstance()
        } catch (e: IllegalAccessException) {
            Log.e(TAG, "Failed to instantiate " + clazz.name, e)
        } catch (e: InstantiationException) {
            Log.e(TAG, "Failed to instantiate " + clazz.name, e)
        } catch (e: NoSuchMethodException) {
            Log.e(TAG, "No default constructor for " + clazz.name, e)
        } catch (e: InvocationTargetException) {
            Log.e(TAG, "Constructor threw an exception for " + clazz.name, e)
        }

        return null
    }

    companion object {
        private const val TAG = "TypeInfo"
    }
}
