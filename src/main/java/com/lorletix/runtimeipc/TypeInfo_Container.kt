/*
 * Writes a sequence of elements to the IPC byte stream and reads it back, while subclasses supply
 * the concrete container through hooks for counting, iterating, creating and inserting. Writing
 * puts the element count first. After it come either each element through the element type or, for
 * struct elements under versions 2 and 3, a packed layout from writeStructsV2 or writeStructsV3.
 * Reading mirrors this, choosing the count width and the struct path from the reader's version,
 * and an optional fixed IDL size limits how many items are kept.
 */
package com.lorletix.runtimeipc

import android.util.Log
import java.io.IOException
import kotlin.math.min

abstract class TypeInfo_Container(
    clazz: Class<*>,
    @JvmField protected val elementTypeInfo: TypeInfo,
    name: String
) : TypeInfo(clazz, name) {

    /**
     * Non-null only when the elements are structs; this alone decides whether versions 2 and 3
     * take the packed struct writers and readers.
     */
    private val elementTypeInfoAsStruct: TypeInfo_Struct? = elementTypeInfo.asStruct()

    init {
        // A container takes its mem-copy ability and alignment from its elements.
        canMemCopy = elementTypeInfo.canMemCopy
        alignment = elementTypeInfo.alignment
        // The element count varies from value to value, so a container is never fixed size even
        // when its elements are.
        isFixedSize = false
    }

    /**
     * Subclasses return a fixed element count here; null means the container is sized from the
     * count found in the stream.
     */
    protected open val idlArraySize: Int?
        get() = null

    override fun serializeToBytes(obj: Any?, writer: Writer): Boolean {
        if (obj == null) {
            return false
        }
        val numElements = getNumElements(obj)
        when (writer.version) {
            // Versions 2 and 3 write the count as a variable-length value and, for struct
            // elements, hand the rest to a struct writer; other versions write a plain int and
            // fall through to per-element writing.
            2 -> if (!writer.writeVariableLength(numElements)) {
                return false
            } else if (elementTypeInfoAsStruct != null) {
                return writeStructsV2(writer, obj, numElements)
            }
            3 -> if (!writer.writeVariableLength(numElements)) {
                return false
            } else if (elementTypeInfoAsStruct != null) {
                return writeStructsV3(writer, obj, numElements)
            }
            else -> if (!writer.writeInt(numElements)) {
                return false
            }
        }
        // Reached for non-struct elements in any version and for all elements in versions other
        // than 2 and 3; writing stops at the first element that fails.
        val iterator = getIterator(obj)
        while (iterator.hasNext()) {
            val iter = iterator.next()
            if (!elementTypeInfo.serializeToBytes(iter, writer)) {
                return false
            }
        }
        return true
    }

    fun writeStructsV2(writer: Writer, container: Any, numElements: Int): Boolean {
        // The caller has already written the count, so an empty container needs no struct header.
        if (numElements == 0) {
            return true
        }
        val elementTypeInfoAsStruct = elementTypeInfoAsStruct ?: return false
        val sharedSize = elementTypeInfo.isFixedSize
        val iterator = getIterator(container)
        val firstElement = iterator.next() ?: return false

        val size = elementTypeInfoAsStruct.getStructFieldsSizeV2(firstElement, writer)
        // Packs the first element's field size together with a shared-size flag in the low bit;
        // for example, size 12 with fixed-size elements gives 12 shl 1 or 1 = 25.
        writer.writeVariableLength(size shl 1 or (if (sharedSize) 0x01 else 0x00))
        elementTypeInfoAsStruct.writeDeprecatedFieldsV2(writer)

        var element: Any? = firstElement
        for (i in 0 until numElements) {
            if (element == null) {
                return false
            }
            // When the elements are not fixed size, each element after the first gets its own size
            // prefix; the first element's size is already packed into the header above.
            if (!sharedSize && i > 0 &&
                !writer.writeVariableLength(
                    elementTypeInfoAsStruct.getStructFieldsSizeV2(element, writer)
                )
            ) {
                return false
            }
            if (!elementTypeInfoAsStruct.writeFieldsV2(element, writer)) {
                return false
            }
            // Advances only while more elements remain, so next is never called past the counted
            // end.
            if (i < numElements - 1) {
                element = iterator.next()
            }
        }

        return true
    }

    fun writeStructsV3(writer: Writer, container: Any, numElements: Int): Boolean {
        if (numElements == 0) {
            return true
        }
        val elementTypeInfoAsStruct = elementTypeInfoAsStruct ?: return false

        val iterator = getIterator(container)
        var element = iterator.next()

        // Write each element's size and fields; the header goes before the first one
        for (i in 0 until numElements) {
            if (element == null) {
                return false
            }

            // Start marks the first element and End the last; with a single element, i == 0 wins
            // and Start is the only mode used.
            val arrayMode: TypeInfo_Struct.HeaderArrayMode = if (i == 0) {
                TypeInfo_Struct.HeaderArrayMode.Start
            } else if (i < numElements - 1) {
                TypeInfo_Struct.HeaderArrayMode.Middle
            } else {
                TypeInfo_Struct.HeaderArrayMode.End
            }

            // Compute struct size by writing to a temporary writer
            val tempWriter = writer.createSizeComputingWriter()
            // The fields are written once into a size-computing writer to learn the byte count,
            // then written again for real below, so writeFieldsV3 must produce the same bytes both
            // times.
            if (!elementTypeInfoAsStruct.writeFieldsV3(element, tempWriter)) {
                Log.e(TAG, "writeStructsV3: Failed to compute struct size for element $i")
                return false
            }
            val structSize = tempWriter.position

            // Index 0 is always Start, so the header flags, tag and metadata are written once,
            // ahead of the first element's size.
            if (arrayMode in setOf(
                    TypeInfo_Struct.HeaderArrayMode.None,
                    TypeInfo_Struct.HeaderArrayMode.Start
                )
            ) {
                if (!elementTypeInfoAsStruct.writeHeaderFlags(
                        writer = writer,
                        isFixedSizeHeader = false,
                        isFirstFixed = false
                    )
                ) {
                    return false
                }
                if (!elementTypeInfoAsStruct.writeHeaderTagAndMetaData(writer)) {
                    return false
                }
            }
            // Every element, including the first, is prefixed with its measured size as a plain
            // int.
            if (!writer.writeInt(structSize)) {
                return false
            }
            if (!elementTypeInfoAsStruct.writeFieldsV3(element, writer)) {
                Log.e(TAG, "writeStructsV3: Failed to write fields for element $i")
                return false
            }

            if (i < numElements - 1) {
                element = iterator.next()
            }
        }

        return true
    }

    @Throws(IOException::class)
    protected open fun readCount(reader: Reader): Int {
        // Must match the count width that serializeToBytes chooses for the same version.
        return when (reader.version) {
            2, 3 -> reader.readVariableLength()
            else -> reader.readInt()
        }
    }

    @Throws(IOException::class)
    override fun serializeFromBytes(reader: Reader): Any? {
        val numItems: Int = try {
            readCount(reader)
        } catch (e: IOException) {
            Log.e(
                TAG,
                "serializeFromBytes failed to read number of items (version ${reader.version})",
                e
            )
            return null
        }
        if (numItems < 0) {
            Log.e(
                TAG,
                "serializeFromBytes read an invalid number of items: $numItems (version ${reader.version})"
            )
            return null
        }

        // Example: with an IDL size of 4 and 6 items in the stream, a 4-slot container is made, 4
        // items are stored and 2 are read afterwards and dropped; with 2 items in the stream, 4
        // slots are made and 2 are filled.
        val idlArraySize = idlArraySize
        val numItemsToCreate = idlArraySize ?: numItems
        val itemsToRead = if (idlArraySize != null) min(numItems, idlArraySize) else numItems

        val container = createContainer(numItemsToCreate) ?: return null

        if (elementTypeInfoAsStruct != null) {
            try {
                // Struct elements use the packed layouts only for versions 2 and 3; other versions
                // read each element as a standalone value.
                when (reader.version) {
                    2 -> {
                        readStructsV2(reader, container, itemsToRead)
                    }
                    3 -> {
                        readStructsV3(reader, container, itemsToRead)
                    }
                    else -> {
                        for (i in 0 until itemsToRead) {
                            val iter = elementTypeInfo.serializeFromBytes(reader) ?: run {
                                Log.e(TAG, "serializeFromBytes: failed to read item $i")
                                return null
                            }
                            addElement(container, i, iter)
                        }
                    }
                }
            } catch (e: IOException) {
                Log.e(TAG, "serializeFromBytes: failed to read array of structs.", e)
                return null
            }
        } else {
            for (i in 0 until itemsToRead) {
                val iter = elementTypeInfo.serializeFromBytes(reader) ?: run {
                    Log.e(TAG, "serializeFromBytes: failed to read item $i")
                    return null
                }
                addElement(container, i, iter)
            }
        }

        // The surplus items are read one at a time through the element type and discarded, and the
        // results of those reads are not checked.
        if (idlArraySize != null && numItems > idlArraySize) {
            val numberToSkip = numItems - idlArraySize
            for (i in 0 until numberToSkip) {
                elementTypeInfo.serializeFromBytes(reader)
            }
        }

        return container
    }

    @Throws(IOException::class)
    fun readStructsV2(reader: Reader, container: Any, size: Int) {
        if (size == 0) {
            return
        }
        val elementTypeInfoAsStruct = elementTypeInfoAsStruct ?: return
        // Undoes the packing done in writeStructsV2: a value of 25 gives shared size true and 12
        // bytes per element.
        var numStructDataBytes = reader.readVariableLength()
        val sharedSize = (numStructDataBytes and 0x01) == 1
        numStructDataBytes = numStructDataBytes shr 1

        // The deprecated field ids are read once and applied to every element.
        val deprecatedFieldIds = elementTypeInfoAsStruct.readDeprecatedFieldIdsV2(reader)
        for (i in 0 until size) {
            if (!sharedSize && i > 0) {
                numStructDataBytes = reader.readVariableLength()
            }
            // If an instance or an inner reader can't be made, that index is skipped and nothing
            // is added to the container for it.
            val element = elementTypeInfoAsStruct.newInstance() ?: continue
            // The inner reader is bounded to this element's byte count, so readFieldsV2 sees only
            // that element's data.
            val innerReader = reader.createInnerReader(numStructDataBytes) ?: continue
            elementTypeInfoAsStruct.readFieldsV2(innerReader, element, deprecatedFieldIds)
            addElement(container, i, element)
        }
    }

    @Throws(IOException::class)
    fun readStructsV3(reader: Reader, container: Any, size: Int) {
        if (size == 0) {
            return
        }
        val elementTypeInfoAsStruct = elementTypeInfoAsStruct ?: return

        // For array case, we do the read header in a slightly different way
        val headerReadState = TypeInfo_Struct.HeaderReadState()

        // The array header is read once, in three passes, before any element, matching the single
        // header that writeStructsV3 writes.
        var element: Any?
        elementTypeInfoAsStruct.readHeaderPass1(
            reader,
            headerReadState,
            TypeInfo_Struct.HeaderArrayMode.Start
        )
        elementTypeInfoAsStruct.readHeaderPass2(
            reader,
            headerReadState,
            TypeInfo_Struct.HeaderArrayMode.Start
        )
        elementTypeInfoAsStruct.readHeaderPass3(reader, headerReadState)

        for (i in 0 until size) {
            val arrayMode: TypeInfo_Struct.HeaderArrayMode = if (i == 0) {
                TypeInfo_Struct.HeaderArrayMode.Start
            } else if (i < size - 1) {
                TypeInfo_Struct.HeaderArrayMode.Middle
            } else {
                TypeInfo_Struct.HeaderArrayMode.End
            }

            elementTypeInfoAsStruct.readHeaderForArrayElement(reader, headerReadState, arrayMode)

            element = elementTypeInfoAsStruct.newInstance()
            // finishReadHeader still runs before skipping, so each index gets the same
            // header-finishing call whether or not an instance was made; the fields of that
            // element are not read.
            if (element == null) {
                Log.e(TAG, "readStructsV3: Failed to create instance at index $i")
                elementTypeInfoAsStruct.finishReadHeader(
                    reader,
                    headerReadState,
                    arrayMode,
                    1,
                    size
                )
                continue
            }

            elementTypeInfoAsStruct.readFieldsV3(reader, element, headerReadState)

            // After reading contents, finalize the header
            elementTypeInfoAsStruct.finishReadHeader(reader, headerReadState, arrayMode, 1, size)

            addElement(container, i, element)
        }
    }

    /**
     * Supplies the count written before the elements; it must equal the number of items
     * getIterator yields, since the struct writers call next exactly that many times.
     */
    protected abstract fun getNumElements(container: Any): Int

    protected abstract fun getIterator(container: Any): Iterator<*>

    /**
     * Called with indexes in increasing order, although the struct readers can skip an index when
     * an element can't be created.
     */
    protected abstract fun addElement(container: Any, index: Int, element: Any)

    /**
     * A null result makes serializeFromBytes return null before anything past the count is read.
     */
    protected abstract fun createContainer(numElements: Int): Any?

    companion object {
        private const val TAG = "TypeInfo_Container"
    }
}
