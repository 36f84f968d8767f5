/*
 * Wraps a JSON object and lets subclasses read its fields by alias name. Booleans accept true or
 * false or the number 1, and strings turn JSON null into Kotlin null. Nested objects become
 * instances of a subclass, built by reflection through its JSONObject constructor. Any reflection
 * failure is saved in a shared companion field, and the call returns null.
 */
package com.facebook.graphql.minimal.model

import java.lang.reflect.InvocationTargetException
import org.json.JSONObject

abstract class MinimalFragmentModel(
    @JvmField protected val mRawModel: JSONObject
) {
    private val rawJSONModel: JSONObject = mRawModel

    protected fun getBoolean(aliasName: String): Boolean {
        // If the value is not a boolean, the result falls back to whether optInt equals 1, so 1
        // reads as true and 0 or an absent key reads as false.
        return mRawModel.optBoolean(aliasName, mRawModel.optInt(aliasName) == 1)
    }

    protected fun getNullableString(aliasName: String): String? {
        // isNull is true for both a missing key and an explicit JSON null.
        if (mRawModel.isNull(aliasName)) {
            return null
        }
        return mRawModel.optString(aliasName)
    }

    protected fun <T : MinimalFragmentModel> getNullableTree(aliasName: String, treeClass: Class<T>): T? {
        val rawNodeModel = mRawModel.optJSONObject(aliasName) ?: return null

        try {
            // The tree class must declare a public constructor that takes a JSONObject, or this
            // throws NoSuchMethodException and the method returns null.
            val ctor = treeClass.getConstructor(JSONObject::class.java)
            return ctor.newInstance(rawNodeModel)
        } catch (illegalAccessException: IllegalAccessException) {
            globalException = illegalAccessException
            return null
        } catch (noSuchMethodException: NoSuchMethodException) {
            globalException = noSuchMethodException
            return null
        } catch (instantiationException: java.lang.InstantiationException) {
            globalException = instantiationException
            return null
        } catch (invocationTargetException: java.lang.reflect.InvocationTargetException) {
            globalException = invocationTargetException
            return null
        }
    }

    companion object {
        private var globalException: Exception? = null
    }
}
