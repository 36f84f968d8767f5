// Reads kotlin-reflect internals (KClassImpl data, asKCallableImpl) directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lorletix.runtimeipc

import android.util.Log
import java.io.IOException
import java.lang.reflect.AccessibleObject
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import kotlin.math.max
import kotlin.reflect.KClassifier
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1
import kotlin.reflect.jvm.internal.KClassImpl
import kotlin.reflect.jvm.internal.asKCallableImpl
import kotlin.reflect.jvm.javaConstructor
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter
import kotlin.reflect.jvm.javaMethod
import kotlin.reflect.jvm.javaSetter

internal class TypeInfo_Struct : TypeInfo {
  constructor(clazz: Class<*>) : super(clazz, clazz.simpleName) {
    if (clazz.getAnnotation(Annotations.Reflect::class.java) == null) {
      Log.e(
          TAG,
          "Can't create TypeInfo_Struct from $name because it does not have the @Reflect annotation. ",
      )
      return
    }

    // These are only starting values. registerMember ANDs canMemCopy and isFixedSize with each
    // member's values and raises alignment to the largest member alignment.
    canMemCopy = clazz.getAnnotation(Annotations.CanMemCopy::class.java) != null
    alignment = 1
    isFixedSize = true

    // Only instance fields are struct members; a static such as the compiler's $stable is not.
    val nestedFields = clazz.declaredFields.filterNot { Modifier.isStatic(it.modifiers) }.toTypedArray()
    // Each field is placed at its @Index slot, not in declaration order. createMember rejects
    // indexes outside 0 until n and registerMember rejects duplicates, so a full success fills
    // every slot exactly once.
    members = arrayOfNulls(nestedFields.size)
    // collectDeprecatedIds runs only when every field registered. On any failure members is
    // emptied, so the type then serializes as an empty struct.
    if (initMembers(nestedFields)) {
      // Collect deprecated fields.
      collectDeprecatedIds()
    } else {
      members = emptyArray()
    }
  }

  /**
   * Returns true for a class with no instance fields without needing a TypeInfos class. Otherwise
   * it stops at the first field that fails.
   */
  private fun initMembers(fields: Array<Field>): Boolean {
    if (fields.isEmpty()) {
      return true
    }

    // The getter searches the nested classes on every access, so the result is read once into a
    // local for the whole loop.
    val typeInfosClass = typeInfosClass
    if (typeInfosClass == null) {
      Log.e(TAG, "Could not get TypeInfos class of $name")
      return false
    }

    for (field in fields) {
      if (!registerMember(field, typeInfosClass, fields.size)) {
        return false
      }
    }
    return true
  }

  private fun registerMember(
      field: Field,
      typeInfosClass: Class<*>,
      fieldsCount: Int,
  ): Boolean {
    // createMember logs its own reason before returning null.
    val member = createMember(field, typeInfosClass, fieldsCount) ?: return false

    val index = member.index
    if (members[index] != null) {
      Log.e(TAG, "Struct $name contains multiple fields with index $index")
      return false
    }

    members[index] = member
    // memberMap is keyed by the same hash that writeStructV1 writes in front of each record;
    // readStructV1 uses it to find the target member.
    memberMap[member.hash] = member

    // Example: members with alignments 1, 4 and 2 give the struct alignment 4, which
    // writeStructCanMemCopyV1 uses for its trailing padding.
    alignment = max(alignment, member.typeInfo.alignment)
    canMemCopy = canMemCopy && member.typeInfo.canMemCopy
    // This count decides the deprecated flag bit in writeStructV2 and the count written by
    // writeDeprecatedFieldsV2.
    deprecatedFieldsCount += if (member.isDeprecated) 1 else 0
    isFixedSize = isFixedSize && member.typeInfo.isFixedSize

    return true
  }

  private var members: Array<Member?> = arrayOfNulls(0)
  private var deprecatedFieldsCount = 0
  private val memberMap: HashMap<Int, Member>
  /**
   * Holds member indexes in ascending order because collectDeprecatedIds walks members by index.
   * The V3 header writes these as its missing-field list.
   */
  private val deprecatedIds: MutableList<Int> = mutableListOf()
  private fun collectDeprecatedIds() {
    members.forEachIndexed { index, member ->
      if (member != null && member.isDeprecated) {
        deprecatedIds.add(index)
      }
    }
  }

  /**
   * memberMap is created here, before the secondary constructor body runs, because registerMember
   * writes to it from that body.
   */
  init {
    memberMap = HashMap()
  }

  /**
   * Computed on the first non-public field that needs an accessor. It reads non-static members
   * through kotlin-reflect's internal class data and keeps only properties without an extension
   * receiver. It keys them by name, and associateBy keeps the last property for a repeated name.
   */
  private val kotlinProperties: Map<String, KProperty1<out Any, *>> by lazy {
    val clazz = clazz.kotlin

    @Suppress("UNCHECKED_CAST")
    val data = (clazz as KClassImpl<Any>).data
    val descriptors = data.value.allNonStaticMembers

    descriptors
        .filter { descriptor ->
          descriptor.descriptor.extensionReceiverParameter == null &&
              descriptor is KProperty1<*, *>
        }
        .map { descriptor ->
          @Suppress("UNCHECKED_CAST") descriptor as KProperty1<out Any, *>
        }
        .associateBy { property -> property.name }
  }

  /**
   * Looks for a nested class whose simple name is exactly TypeInfos. It returns null after logging
   * if there is none.
   */
  private val typeInfosClass: Class<*>?
    get() {
      val typeInfosClass = clazz.declaredClasses.find { c -> c.simpleName == "TypeInfos" }
      if (typeInfosClass == null) {
        Log.e(TAG, "Could not find nested class TypeInfos in " + clazz.name)
      }
      return typeInfosClass
    }

  private fun createMember(
      field: Field,
      typeInfosClass: Class<*>,
      fieldsCount: Int,
  ): Member? {
    val member = Member()

    // Every instance field needs @Index. A missing annotation fails the whole struct.
    val indexAnnotation =
        field.getAnnotation(Annotations.Index::class.java)
            ?: run {
              Log.e(TAG, "No @Index annotation on field " + clazz.name + "." + field.name)
              return null
            }
    member.index = indexAnnotation.value

    // Example: with 3 instance fields only indexes 0, 1 and 2 pass; an index of 3 is rejected.
    if (member.index < 0 || member.index >= fieldsCount) {
      Log.e(
          TAG,
          "Field " + clazz.name + "." + field.name + " has invalid @Index value " + member.index,
      )
      return null
    }

    // getField needs a public field in TypeInfos with the same name as the struct field. It is
    // read with get(null), so the TypeInfos field is expected to be static.
    val typeInfosField: Field =
        try {
          typeInfosClass.getField(field.name)
        } catch (ex: NoSuchFieldException) {
          Log.e(
              TAG,
              "Expected " + typeInfosClass.name + " to contain field " + field.name,
              ex,
          )
          return null
        }
    try {
      // A null TypeInfo stored in TypeInfos is treated as a failed member.
      member.typeInfo =
          typeInfosField.get(null) as TypeInfo?
              ?: run {
                Log.e(TAG, "${typeInfosClass.name}." + field.name + " is null")
                return null
              }
    } catch (ex: IllegalAccessException) {
      Log.e(
          TAG,
          "Failed to get TypeInfo from " + typeInfosClass.name + "." + field.name,
          ex,
      )
      return null
    }

    member.accessor = createAccessor(field) ?: return null
    member.name = field.name
    // The V1 wire id comes from the member type's fullName followed by the field name. Renaming
    // the field or changing its type therefore changes the hash that readers look up.
    member.hash = Hash.hashString(member.typeInfo.fullName + field.name)
    member.isDeprecated =
        field.getAnnotation(Annotations.DeprecatedInPayload::class.java) != null

    return member
  }

  /**
   * Public fields go through plain Java reflection. Other fields need a Kotlin property of the
   * same name that can be cast to KMutableProperty1, or the member fails.
   */
  private fun createAccessor(field: Field): MemberAccessor? {
    if (Modifier.isPublic(field.modifiers)) {
      // Always use `Field.get` if it's a public field.
      return JvmFieldMemberAccessor(field)
    }

    @Suppress("UNCHECKED_CAST")
    val property = kotlinProperties[field.name] as? KMutableProperty1<Any, Any?>
    if (property == null) {
      Log.e(TAG, "Could not find Kotlin property for " + clazz.name + "." + field.name)
      return null
    }

    // Make the property and its underlying JVM members accessible.
    when (property) {
      is KMutableProperty<*> -> {
        property.javaField?.isAccessible = true
        property.javaGetter?.isAccessible = true
        property.javaSetter?.isAccessible = true
      }
      is KProperty<*> -> {
        property.javaField?.isAccessible = true
        property.javaGetter?.isAccessible = true
      }
      is KProperty.Getter<*> -> {
        property.property.javaField?.isAccessible = true
        property.javaMethod?.isAccessible = true
      }
      is KMutableProperty.Setter<*> -> {
        property.property.javaField?.isAccessible = true
        property.javaMethod?.isAccessible = true
      }
      is KFunction<*> -> {
        property.javaMethod?.isAccessible = true
        property.asKCallableImpl()?.let { kCallableImpl ->
          (kCallableImpl.defaultCaller?.member as? AccessibleObject)?.isAccessible = true
        }
        property.javaConstructor?.isAccessible = true
      }
      else -> {
        throw UnsupportedOperationException("Unknown callable: ${property} (${property::class.java})")
      }
    }

    // The Kotlin accessor also converts unsigned values to and from signed ones.
    return KotlinPropertyMemberAccessor(property)
  }

  /**
   * Reads or writes one member's value on a given struct instance. The writers catch
   * IllegalAccessException and setField also catches IllegalArgumentException.
   */
  interface MemberAccessor {
    @Throws(IllegalAccessException::class)
    fun get(obj: Any): Any?

    @Throws(IllegalAccessException::class)
    fun set(
        obj: Any,
        value: Any?,
    )
  }

  /**
   * Filled in step by step by createMember. typeInfo and accessor are always set before a Member
   * is stored, so the serializers can read them without initialization errors.
   */
  class Member {
    var index = 0
    var hash = 0
    var name = ""
    var isDeprecated = false
    lateinit var typeInfo: TypeInfo
    lateinit var accessor: MemberAccessor
  }

  /**
   * Writes each non-deprecated, non-null member as a record: an int length, an int hash, then the
   * field bytes. A member whose value can't be read is skipped and only logged at debug level.
   * Example: a field that serializes to 5 bytes gives 5, its hash, then the 5 bytes.
   */
  private fun writeStructV1(
      `object`: Any,
      writer: Writer,
  ): Boolean {
    for (member in members) {
      if (member == null) {
        continue
      }

      val memberValue =
          try {
            // continue inside the try expression moves on to the next member without producing a
            // value.
            if (member.isDeprecated) {
              // Do not write the value of deprecated members into the payload
              continue
            }
            member.accessor.get(`object`)
          } catch (e: IllegalAccessException) {
            Log.d(TAG, "TypeInfo_Struct.serializeToBytes exception.", e)
            continue
          }

      // Null values are left out entirely, so a reader keeps the constructor default for them.
      memberValue?.run {
        // An inner writer buffers the field so its length is known before the length prefix is
        // written.
        val fieldWriter: Writer = writer.createInnerWriter()

        if (!member.typeInfo.serializeToBytes(memberValue, fieldWriter)) {
          return false
        }

        val fieldBytes: ByteArray = fieldWriter.toByteArray() ?: return false

        if (!writer.writeInt(fieldBytes.size) ||
            !writer.writeInt(member.hash) ||
            !writer.writeBytes(fieldBytes)) {
          return false
        }
      }
    }

    // A zero length ends the struct; readStructV1 returns as soon as it reads this 0.
    return writer.writeInt(0)
  }

  /**
   * Dry-runs writeFieldsV2 through a size-computing writer, whose final position is the field byte
   * count. Returns -1 if that run fails.
   */
  internal fun getStructFieldsSizeV2(
      `object`: Any,
      writer: Writer,
  ): Int {
    val sizeComputingWriter = writer.createSizeComputingWriter()
    if (!writeFieldsV2(`object`, sizeComputingWriter)) {
      Log.e(TAG, "writeStructV2: failed to compute struct size.")
      return -1
    }
    return sizeComputingWriter.position
  }

  /**
   * Serializes the fields twice, once to measure them and once for real. The size and the field
   * bytes therefore depend on the object not changing between the two passes.
   */
  private fun writeStructV2(
      `object`: Any,
      writer: Writer,
  ): Boolean {
    val size = getStructFieldsSizeV2(`object`, writer)
    if (size == -1) {
      return false
    }

    // One Bit of the size field is used to indicate if there are deprecated fields. If there are,
    // they are part of the struct size.
    val sizeAndFlags: Int = (size shl 1) + (if (deprecatedFieldsCount > 0) 1 else 0)
    // Example: 10 bytes of fields with deprecated members give (10 shl 1) + 1 = 21. readStructV2
    // recovers 10 with ushr 1 and the flag with and 1. The measured size covers only the
    // writeFieldsV2 bytes; the deprecated id list comes after it.
    if (!writer.writeVariableLength(sizeAndFlags)) {
      Log.e(
          TAG,
          "writeStructV2: failed to write struct size and flag. $sizeAndFlags",
      )
      return false
    }

    // Write deprecated fields if they exists (indicated by flag being non-zero)
    if (deprecatedFieldsCount > 0 && !writeDeprecatedFieldsV2(writer)) {
      return false
    }

    return writeFieldsV2(`object`, writer)
  }

  /**
   * Sets only the missing-fields bit, when deprecated ids exist. So the V3 header written here
   * never marks a fixed size, hash or padding, and readHeaderPass3 reads the struct size as a
   * plain int.
   */
  internal fun writeHeaderFlags(
      writer: Writer,
      isFixedSizeHeader: Boolean,
      isFirstFixed: Boolean,
  ): Boolean {
    var headerFlags = 0

    val hasDeprecated = deprecatedIds.isNotEmpty()
    if (hasDeprecated) {
      headerFlags = headerFlags or kHasMissingFieldsV3
    }

    return writer.writeVariableLength(headerFlags)
  }

  /**
   * The write order is the optional tag, then the missing-field count and ids. This matches
   * readHeaderPass3, which checks the tag and then reads missing fields before the struct size.
   */
  internal fun writeHeaderTagAndMetaData(writer: Writer): Boolean {
    // RipcV3 feature: write the kRipcV3TagValue tag
    if (writer.isV3TagForcedReadWriteEnabled) {
      if (!writer.writeInt(kRipcV3TagValue)) {
        Log.e(TAG, "writeHeaderTagAndMetaData: Failed to write kRipcV3TagValue")
        return false
      }
    }

    // Written only when writeHeaderFlags has set kHasMissingFieldsV3, so reader and writer agree
    // on whether the list is present.
    if (deprecatedIds.isNotEmpty()) {
      // Length of kHasMissingFieldsV3
      if (!writer.writeVariableLength(deprecatedIds.size)) {
        Log.e(TAG, "writeHeaderTagAndMetaData: Failed to write deprecated count")
        return false
      }
      deprecatedIds.forEach { deprecatedId ->
        if (!writer.writeVariableLength(deprecatedId)) {
          Log.e(
              TAG,
              "writeHeaderTagAndMetaData: Failed to write deprecated field ID $deprecatedId",
          )
          return false
        }
      }
    }
    return true
  }

  /**
   * Writes values back to back in index order with no length or hash per field. A null value is
   * passed on to the member's TypeInfo rather than skipped.
   */
  internal fun writeFieldsV3(
      `object`: Any,
      writer: Writer,
  ): Boolean {
    if (members == null) {
      return true
    }

    for (member in members) {
      if (member == null) {
        // Skip null fields
        continue
      }

      if (member.isDeprecated) {
        // Do not write deprecated fields. Their IDs are already written on the header
        continue
      }

      val memberValue =
          try {
            // Unlike V1, a value that can't be read fails the whole write.
            member.accessor.get(`object`)
          } catch (e: IllegalAccessException) {
            Log.e(
                TAG,
                "writeFieldsV3: failed to get value of field ${member.name}",
                e,
            )
            return false
          }

      if (!member.typeInfo.serializeToBytes(memberValue, writer)) {
        Log.e(
            TAG,
            "writeFieldsV3: failed to serialize field ${member.typeInfo.name}",
        )
        return false
      }
    }

    return true
  }

  /**
   * Layout: header flags, optional tag and missing ids, an int giving the field byte count, then
   * the fields. The count comes from a dry run through a size-computing writer.
   */
  private fun writeStructV3(
      `object`: Any,
      writer: Writer,
  ): Boolean {
    // Determining buffer size before writing
    val sizeComputingWriter: Writer = writer.createSizeComputingWriter()
    if (!writeFieldsV3(`object`, sizeComputingWriter)) {
      Log.e(TAG, "writeStructV3: Failed to compute struct size")
      return false
    }
    // This is the exact byte count that readFieldsV3 uses to bound its loop.
    val structBufferSize = sizeComputingWriter.position

    if (!writeHeaderFlags(writer, false, false)) {
      Log.e(TAG, "writeStructV3: Failed to write header flags")
      return false
    }

    if (!writeHeaderTagAndMetaData(writer)) {
      Log.e(TAG, "writeStructV3: Failed to write header tag and metadata")
      return false
    }

    // Write struct size
    if (!writer.writeInt(structBufferSize)) {
      Log.e(TAG, "writeStructV3: Failed to write struct size")
      return false
    }

    if (!writeFieldsV3(`object`, writer)) {
      Log.e(TAG, "writeStructV3: Failed to write fields")
      return false
    }

    return true
  }

  /**
   * Writes the deprecated count, then each deprecated member index in ascending order, all as
   * varints. readFieldsV2 depends on this ascending order.
   */
  internal fun writeDeprecatedFieldsV2(writer: Writer): Boolean {
    if (!writer.writeVariableLength(deprecatedFieldsCount)) {
      Log.e(TAG, "writeStructV2: failed to write deprecated fields count.")
      return false
    }

    members.forEachIndexed { index, member ->
      if (member == null) {
        return@forEachIndexed
      }
      if (!member.isDeprecated) {
        return@forEachIndexed
      }
      if (!writer.writeVariableLength(index)) {
        Log.e(TAG, "writeStructV2: failed to write deprecated field id $index")
        return false
      }
    }

    return true
  }

  /**
   * Fields carry no framing, so a reader matches bytes to members only by index order and the
   * deprecated id list.
   */
  internal fun writeFieldsV2(
      `object`: Any,
      writer: Writer,
  ): Boolean {
    if (members == null) {
      return true
    }

    for (member in members) {
      if (member == null) {
        // Skip null fields
        continue
      }

      if (member.isDeprecated) {
        // Do not write deprecated fields. Their IDs are already written on the header
        continue
      }

      val memberValue =
          try {
            member.accessor.get(`object`)
          } catch (e: IllegalAccessException) {
            Log.e(
                TAG,
                "writeFieldsV2: failed to get value of field ${member.name}",
                e,
            )
            return false
          }

      if (!member.typeInfo.serializeToBytes(memberValue, writer)) {
        Log.e(
            TAG,
            "writeFieldsV2: failed to serialize field ${member.typeInfo.name}",
        )
        return false
      }
    }

    return true
  }

  /**
   * Padding is measured from the struct's start, not from the buffer's start. Example: alignment 4
   * with 6 bytes written gives (4 - 6 rem 4) rem 4 = 2. With 8 bytes written the outer rem turns 4
   * into 0.
   */
  private fun alignWriter(
      writer: Writer,
      initialPosition: Int,
      alignment: Int,
  ): Boolean {
    val padding =
        (alignment - (writer.position - initialPosition).rem(alignment)).rem(alignment)
    if (padding != 0 && !writer.skip(padding)) {
      return false
    }
    return true
  }

  /**
   * Mirrors alignWriter on the read side, so that both sides insert the same padding at the same
   * points.
   */
  private fun alignReader(
      reader: Reader,
      initialPosition: Int,
      alignment: Int,
  ): Boolean {
    val offset = reader.readPos - initialPosition
    val padding = (alignment - offset.rem(alignment)).rem(alignment)
    if (padding != 0 && !reader.skip(padding)) {
      return false
    }
    return true
  }

  /**
   * Aligns each member to its own alignment, then pads the end to the struct alignment, so the
   * total is a multiple of that alignment. Deprecated members are written here too, keeping the
   * offsets fixed.
   */
  private fun writeStructCanMemCopyV1(
      `object`: Any,
      writer: Writer,
  ): Boolean {
    val initialPosition = writer.position
    for (member in members) {
      if (member == null) {
        continue
      }
      if (!alignWriter(writer, initialPosition, member.typeInfo.alignment)) {
        return false
      }
      val memberValue =
          try {
            member.accessor.get(`object`)
          } catch (e: IllegalAccessException) {
            Log.d(TAG, "TypeInfo_Struct.writeStructCanMemCopyV1 exception.", e)
            return false
          }
      if (!member.typeInfo.serializeToBytes(memberValue, writer)) {
        return false
      }
    }

    return alignWriter(writer, initialPosition, alignment)
  }

  /**
   * A null object fails, and a struct with no members writes nothing. Any version other than 2 or
   * 3 uses a V1 layout, chosen by canMemCopy.
   */
  override fun serializeToBytes(
      `object`: Any?,
      writer: Writer,
  ): Boolean {
    if (`object` == null) {
      return false
    }
    // Handle empty struct.
    if (members.isEmpty()) {
      return true
    }
    return when (writer.version) {
      2 -> // No buffer optimization for V2. Write `struct size` and flag `hasDeprecated`/`deprecated
        // IDs` if applicable.
        writeStructV2(`object`, writer)
      3 -> // Do not include deprecated fields in payload. Write deprecated IDs on header.
        writeStructV3(`object`, writer)
      else -> {
        if (canMemCopy) {
          writeStructCanMemCopyV1(`object`, writer)
        } else {
          writeStructV1(`object`, writer)
        }
      }
    }
  }

  /**
   * Turns the reflection exceptions thrown by a setter into false, so the readers can stop
   * cleanly.
   */
  private fun setField(
      accessor: MemberAccessor,
      obj: Any,
      value: Any?,
  ): Boolean {
    try {
      accessor.set(obj, value)
      return true
    } catch (e: IllegalAccessException) {
      Log.d(TAG, "TypeInfo_Struct.serializeFromBytes exception", e)
    } catch (e: IllegalArgumentException) {
      Log.d(TAG, "TypeInfo_Struct.serializeFromBytes exception", e)
    }
    return false
  }

  /**
   * Follows the same alignment steps as writeStructCanMemCopyV1. A deprecated member's bytes are
   * still decoded so the offsets stay in step, but the value is thrown away.
   */
  private fun readStructCanMemCopyV1(
      `object`: Any,
      reader: Reader,
  ): Boolean {
    val initialPosition = reader.readPos
    for (member in members) {
      if (member == null) {
        continue
      }
      if (!alignReader(reader, initialPosition, member.typeInfo.alignment)) {
        return false
      }
      val value = member.typeInfo.serializeFromBytes(reader)
      if (!member.isDeprecated) {
        if (!setField(member.accessor, `object`, value)) {
          return false
        }
      }
    }

    return alignReader(reader, initialPosition, alignment)
  }

  /**
   * Reads records until a zero length, so records may come in any order and absent fields keep
   * constructor defaults. Records whose hash is not in memberMap are skipped by their length.
   */
  private fun readStructV1(
      `object`: Any,
      reader: Reader,
  ): Boolean {
    try {
      while (true) {
        var member: Member? = null
        var length: Int
        var hash: Int
        while (true) {
          length = reader.readInt()
          if (length == 0) {
            return true
          }
          hash = reader.readInt()
          member = memberMap[hash]
          if (member != null) {
            break
          }
          // Skip fields unknown to this struct.
          reader.skip(length)
        }
        // The inner reader limits decoding to the record's length bytes.
        val innerReader = reader.createInnerReader(length) ?: return false
        val fieldValue =
            member.typeInfo.serializeFromBytes(innerReader)
                ?: run {
                  Log.d(TAG, "TypeInfo_Struct.serializeFromBytes: Failed to read: $hash")
                  return false
                }
        if (!setField(member.accessor, `object`, fieldValue)) {
          return false
        }
      }
    } catch (e: IOException) {
      Log.d(TAG, "TypeInfo_Struct.serializeFromBytes exception", e)
      return false
    }
  }

  /**
   * Each id takes at least one varint byte, so a count larger than the remaining bytes can't be
   * valid. Example: a count of 50 with 10 bytes available throws IOException.
   */
  internal fun readDeprecatedFieldIdsV2(reader: Reader): IntArray {
    val deprecatedCount = reader.readVariableLength()
    // Every deprecated field id takes at least one byte of the payload.
    if (deprecatedCount < 0 || deprecatedCount > reader.available()) {
      val errorMessage = "readDeprecatedFieldIdsV2: invalid deprecated fields count $deprecatedCount"
      Log.e(TAG, errorMessage)
      throw IOException(errorMessage)
    }
    val deprecatedIds = IntArray(deprecatedCount)

    for (i in 0 until deprecatedCount) {
      deprecatedIds[i] = reader.readVariableLength()
    }

    return deprecatedIds
  }

  /**
   * Walks members by index and skips indexes found in deprecatedFieldIds. The ids must be
   * ascending because the pointer only moves forward on a match. Example: ids [1, 3] with members
   * 0 to 4 reads 0, 2 and 4.
   */
  internal fun readFieldsV2(
      reader: Reader,
      `object`: Any,
      deprecatedFieldIds: IntArray?,
  ) {
    val hasDeprecatedFields = deprecatedFieldIds != null && deprecatedFieldIds.isNotEmpty()

    var deletedFieldIndex = 0

    for (index in members.indices) {
      // Stop once the payload is exhausted; the remaining fields keep their default values.
      if (reader.available() == 0) {
        break
      }

      if (hasDeprecatedFields) {
        val ids = requireNotNull(deprecatedFieldIds)
        if (deletedFieldIndex < ids.size && index == ids[deletedFieldIndex]) {
          ++deletedFieldIndex
          continue
        }
      }

      // Empty slots take no bytes.
      val fieldMember = members[index] ?: continue

      // A null decode is treated as corrupt input and aborts the struct with IOException.
      val fieldValue =
          fieldMember.typeInfo.serializeFromBytes(reader)
              ?: run {
                val errorMessage =
                    "readFieldsV3: failed to read field ${fieldMember.name} in type $name"
                Log.e(TAG, errorMessage)
                throw IOException(errorMessage)
              }

      if (!setField(fieldMember.accessor, `object`, fieldValue)) {
        val errorMessage =
            "readFieldsV3: failed to set field ${fieldMember.name} in type $name"
        Log.e(TAG, errorMessage)
        throw IOException(errorMessage)
      }
    }
  }

  /**
   * Splits the size varint into size and flag, reads the deprecated ids from the outer reader,
   * then reads the fields through an inner reader of exactly structSize bytes.
   */
  private fun readStructV2(
      `object`: Any,
      reader: Reader,
  ) {
    val structSizeAndFlags = reader.readVariableLength()
    val structSize = structSizeAndFlags ushr 1
    // One Bit of the size field is used to indicate if there are deprecated fields. If there
    // are,
    // they are part of the struct size.
    val hasDeprecatedFields = (structSizeAndFlags and 1) != 0

    val deprecatedIds: IntArray? = if (hasDeprecatedFields) readDeprecatedFieldIdsV2(reader) else null

    // Bounding the fields this way lets the available() check in readFieldsV2 stop at the end of
    // this struct instead of running into the following data.
    val fieldsReader = reader.createInnerReader(structSize)
    if (fieldsReader == null) {
      Log.e(TAG, "readStructV2: failed to create inner reader")
      throw IOException("readStructV2: failed to create inner reader")
    }

    readFieldsV2(fieldsReader, `object`, deprecatedIds)
  }

  /**
   * Uses a fresh state object, so pass starts at 0 as readHeaderPass1 requires. finishReadHeader
   * checks the byte counts and moves past any unread struct data.
   */
  private fun readStructV3(
      `object`: Any,
      reader: Reader,
  ) {
    val headerReadState = HeaderReadState()

    readHeaderPass1(reader, headerReadState)
    readHeaderPass2(reader, headerReadState)
    readHeaderPass3(reader, headerReadState)

    readFieldsV3(reader, `object`, headerReadState)

    finishReadHeader(reader, headerReadState)
  }

  /**
   * The class needs a constructor with no arguments. Fields the payload doesn't set keep the
   * values that constructor gives them.
   */
  override fun serializeFromBytes(reader: Reader): Any? {
    // Create a new instance <clazz> via java reflection
    val `object`: Any =
        try {
          @Suppress("UNCHECKED_CAST")
          clazz.getDeclaredConstructor().newInstance()
        } catch (e: IllegalAccessException) {
          Log.e(
              TAG,
              "serializeFromBytes: Failed to create instance of ${clazz.name}, exception thrown.",
              e,
          )
          return null
        } catch (e: InstantiationException) {
          Log.e(
              TAG,
              "serializeFromBytes: Failed to create instance of ${clazz.name}, exception thrown.",
              e,
          )
          return null
        } catch (e: ReflectiveOperationException) {
          Log.e(
              TAG,
              "serializeFromBytes: Failed to create instance of ${clazz.name}, exception thrown.",
              e,
          )
          return null
        }

    // An empty struct writes nothing, so there is nothing to read.
    if (members.isEmpty()) {
      return `object`
    }

    // Serialize the bytes into the fields of `object`
    when (reader.version) {
      2 ->
        try {
          readStructV2(`object`, reader)
        } catch (ex: IOException) {
          Log.e(TAG, "serializeFromBytes failed to read struct.", ex)
          return null
        }
      3 ->
          try {
            // When headers are on but the header reader is the data reader itself, a separate
            // header reader is created for this struct and set back afterwards. Otherwise the
            // header reader already set up by the caller is reused.
            if (reader.headerEnabled &&
                reader.headerReader == reader) {
              reader.headerReader = reader.createHeaderReader()
              readStructV3(`object`, reader)
              reader.headerReader = reader
            } else {
              readStructV3(`object`, reader)
            }
          } catch (ex: IOException) {
            Log.e(TAG, "serializeFromBytes failed to read struct.", ex)
            return null
          }
      else -> {
        // No serialization supported, skip and return object.
        if (members.isEmpty()) {
          return `object`
        }
        val success =
            if (canMemCopy) {
              readStructCanMemCopyV1(`object`, reader)
            } else {
              readStructV1(`object`, reader)
            }
        if (!success) {
          return null
        }
      }
    }
    return `object`
  }

  /**
   * With a null object the value is still decoded, which only moves the reader past the field's
   * bytes.
   */
  private fun readAndSetFieldV3(
      reader: Reader,
      member: Member,
      `object`: Any?,
  ) {
    if (`object` == null) {
      member.typeInfo.serializeFromBytes(reader)
      return
    }

    val fieldValue = member.typeInfo.serializeFromBytes(reader)

    if (fieldValue == null) {
      val errorMessage =
          "readFieldsV3: failed to read field ${member.name} in type $name"
      Log.e(TAG, errorMessage)
      throw IOException(errorMessage)
    }

    if (!setField(member.accessor, `object`, fieldValue)) {
      val errorMessage =
          "readFieldsV3: failed to set field ${member.name} in type $name"
      Log.e(TAG, errorMessage)
      throw IOException(errorMessage)
    }
  }

  /**
   * paddedFieldIds holds (field id, padding length) pairs in ascending id order, and the pointer
   * moves only on a match. Example: pairs [(2, 3)] skip 3 bytes right after field 2 and leave
   * other fields alone.
   */
  private fun skipPaddingV3(
      reader: Reader,
      id: Int,
      paddedIndex: Int,
      headerReadState: HeaderReadState,
  ): Int {
    var newPaddedIndex = paddedIndex
    if (newPaddedIndex < headerReadState.paddedFieldIds.size &&
        id == headerReadState.paddedFieldIds[newPaddedIndex].first) {

      // Deserialize padding
      if (!reader.skip(headerReadState.paddedFieldIds[newPaddedIndex].second)) {
        throw IOException("Deserialize padding failed.")
      }

      ++newPaddedIndex
    }
    return newPaddedIndex
  }

  /**
   * Reads until structSize bytes have been consumed from the start position, or until the member
   * indexes run out. finishReadHeader later skips any bytes left over.
   */
  internal fun readFieldsV3(
      reader: Reader,
      `object`: Any?,
      headerReadState: HeaderReadState,
  ) {
    val isFixedSizeElement = (headerReadState.flags and kIsFixedSizeElementV3) != 0
    var memberIndex = 0
    val initialPosition = reader.readPos
    var missingFieldIndex = 0
    var paddedIndex = 0

    while (reader.readPos - initialPosition < headerReadState.structSize) {

      // check if the current index is contained in [missingFields]
      if (headerReadState.missingFields.isNotEmpty()) {
        // Skips runs of consecutive missing ids in one go. Example: missing [1, 2] with 4 members
        // reads 0, then jumps straight to 3.
        while (missingFieldIndex < headerReadState.missingFields.size) {
          if (memberIndex == headerReadState.missingFields[missingFieldIndex]) {
            ++memberIndex
            ++missingFieldIndex
          } else {
            break
          }
        }
      }

      if (memberIndex >= members.size) {
        break
      }
      val fieldMember: Member? = members[memberIndex]

      if (fieldMember != null) {
        readAndSetFieldV3(reader, fieldMember, `object`)

        // Padding after fields applies only to the fixed-size element layout.
        if (isFixedSizeElement) {
          if (headerReadState.paddedFieldIds.isNotEmpty()) {
            paddedIndex = skipPaddingV3(reader, memberIndex, paddedIndex, headerReadState)
          }
        }
      }
      ++memberIndex
    }
  }

  /**
   * In a first fixed header the struct data starts right after the header, at startHeaderOffset +
   * headerSize.
   */
  private fun moveToStructDataIfNeeded(
      reader: Reader,
      flags: Int,
      headerStartOffset: Int,
      headerSize: Int,
      arrayMode: HeaderArrayMode,
  ) {
    // For a first fixed header outside an array or at its start, move the reader past the header
    // to the start of the struct data.
    if ((flags and kIsFirstFixedHeaderV3) != 0 &&
        setOf(HeaderArrayMode.None, HeaderArrayMode.Start).contains(arrayMode)) {
      reader.readPos = headerStartOffset + headerSize
    }
  }

  /** Info about POJO fields required to read/write fixed headers. */
  class FixedHeaderInfo {
    var fixedHeaderSize: Int = 0
    var fixedHeaderHash: Int = 0
    var skipHeaderSize: Int = 0
    var fixedHeaderBuffer: ByteArray = byteArrayOf()
  }

  /**
   * Carries values from one header pass to the next. pass goes 0, 1, 2, 3, and finishReadHeader
   * sets it back to 0. The missing and padded lists are cleared each time they are read.
   */
  class HeaderReadState {
    var flags: Int = 0
    var pass: Int = 0
    var hash: Int = 0
    var headerSize: Int = 0
    var startHeaderOffset: Int = 0
    var startStructOffset: Int = 0
    var structSize: Int = 0
    var prevHeaderDisabled: Boolean = false
    var prevIsFixed: Boolean = false
    var readWithSerializeCmds: Boolean = false
    var missingFields: MutableList<Int> = mutableListOf()
    var paddedFieldIds: MutableList<Pair<Int, Int>> = mutableListOf()
  }

  class HeaderWriteState {
    var startStructOffset = 0
    var beforeStructOffset = 0
  }

  /**
   * Plain Java field access. Values pass through unchanged, with no unsigned conversion.
   */
  class JvmFieldMemberAccessor(
      val field: Field,
  ) : MemberAccessor {
    @Throws(IllegalAccessException::class)
    override fun get(obj: Any): Any? = field.get(obj)

    @Throws(IllegalAccessException::class)
    override fun set(
        obj: Any,
        value: Any?,
    ) {
      field.set(obj, value)
    }
  }

  /**
   * Gives the TypeInfos signed values while the property holds Kotlin unsigned types. The bit
   * pattern is kept: UByte 200 becomes Byte -56 on get and 200 again on set.
   */
  class KotlinPropertyMemberAccessor(
      val property: KMutableProperty1<Any, Any?>,
  ) : MemberAccessor {
    /**
     * The declared type drives the conversion in set, because at that point the incoming value is
     * already signed.
     */
    private val returnTypeClassifier: KClassifier? = property.returnType.classifier

    /**
     * Only set for properties declared as List or MutableList. It holds that list's element type,
     * which the list conversions switch on.
     */
    private val listElementClassifier: KClassifier? =
        if (returnTypeClassifier == List::class || returnTypeClassifier == MutableList::class) {
          property.returnType.arguments.firstOrNull()?.type?.classifier
        } else {
          null
        }

    override fun get(obj: Any): Any? {
      val value = property.get(obj)
      if (value == null) {
        return null
      }
      // Unsigned arrays are turned into copies of their signed array types. Lists are converted
      // element by element when their element type is unsigned.
      return when (value) {
        is UByte -> value.toByte()
        is UShort -> value.toShort()
        is UInt -> value.toInt()
        is ULong -> value.toLong()
        is UByteArray -> value.toByteArray()
        is UShortArray -> value.toShortArray()
        is UIntArray -> value.toIntArray()
        is ULongArray -> value.toLongArray()
        is List<*> -> convertListUnsignedToSigned(value)
        else -> value
      }
    }

    override fun set(
        obj: Any,
        value: Any?,
    ) {
      if (value == null) {
        property.set(obj, null)
        return
      }

      val converted =
          when {
            // These casts expect the TypeInfo to have decoded the matching signed type. Arrays are
            // copied before wrapping, so the property does not share the decoded array.
            returnTypeClassifier == UByte::class -> (value as Byte).toUByte()
            returnTypeClassifier == UShort::class -> (value as Short).toUShort()
            returnTypeClassifier == UInt::class -> (value as Int).toUInt()
            returnTypeClassifier == ULong::class -> (value as Long).toULong()
            returnTypeClassifier == UByteArray::class -> (value as ByteArray).copyOf().asUByteArray()
            returnTypeClassifier == UShortArray::class -> (value as ShortArray).copyOf().asUShortArray()
            returnTypeClassifier == UIntArray::class -> (value as IntArray).copyOf().asUIntArray()
            returnTypeClassifier == ULongArray::class -> (value as LongArray).copyOf().asULongArray()
            value is List<*> -> convertListSignedToUnsigned(value)
            else -> value
          }

      property.set(obj, converted)
    }

    /**
     * map builds a new list. Any other element type returns the same list unchanged.
     */
    private fun convertListUnsignedToSigned(list: List<*>): Any {
      return when {
        listElementClassifier == UByte::class -> list.map { (it as UByte).toByte() }
        listElementClassifier == UShort::class -> list.map { (it as UShort).toShort() }
        listElementClassifier == UInt::class -> list.map { (it as UInt).toInt() }
        listElementClassifier == ULong::class -> list.map { (it as ULong).toLong() }
        else -> list
      }
    }

    private fun convertListSignedToUnsigned(list: List<*>): Any {
      return when {
        listElementClassifier == UByte::class -> list.map { (it as Byte).toUByte() }
        listElementClassifier == UShort::class -> list.map { (it as Short).toUShort() }
        listElementClassifier == UInt::class -> list.map { (it as Int).toUInt() }
        listElementClassifier == ULong::class -> list.map { (it as Long).toULong() }
        else -> list
      }
    }
  }

  /**
   * Tells the header code where this header sits in an array, which decides whether cursors are
   * moved and reader state is restored.
   */
  enum class HeaderArrayMode(val value: Int) {
    /**
     * For consumers not reading a header in an array, or a header of a struct field, but the top
     * level (non-array) header
     */
    None(0),
    /**
     * For consumers reading the first header in an array.
     */
    Start(1),
    /**
     * For consumers reading a header in an array in which that is not the first nor the last header
     * in the array
     */
    Middle(2),
    /**
     * For consumers reading the last header in an array.
     */
    End(3);

    /**
     * None and End are where a header's reading is complete, so finishReadHeader restores the
     * saved reader flags only in those modes.
     */
    val isTerminal: Boolean
      get() = this == None || this == End
  }

  /** Header pass 1: reads the header flags and, if present, the header hash. */
  fun readHeaderPass1(
      reader: Reader,
      headerReadState: HeaderReadState,
      arrayMode: HeaderArrayMode = HeaderArrayMode.None,
  ) {
    // Saves headerDisabled and isFixed so finishReadHeader can restore them, then forces headers
    // on so this struct's header is read.
    require(headerReadState.pass == 0) { "headerReadState.pass != 0: ${headerReadState.pass}" }

    // We always want to read the header if it exists
    headerReadState.prevHeaderDisabled = reader.headerDisabled
    headerReadState.prevIsFixed = reader.isFixed
    reader.headerDisabled = false

    // Outside an array or at its start, move the header reader to the current read position
    // unless the reader is fixed.
    if (setOf(HeaderArrayMode.None, HeaderArrayMode.Start).contains(arrayMode) &&
        !reader.isFixed) {
      // For a non-fixed reader the header is inline with the data, so the header reader starts at
      // the current data position.
      reader.headerReader.readPos = reader.readPos
    }

    headerReadState.flags = reader.headerReader.readVariableLength()

    if ((headerReadState.flags and kHasHeaderHashV3) != 0) {
      headerReadState.hash = reader.headerReader.readInt()
    }

    headerReadState.readWithSerializeCmds = false
    headerReadState.pass++
  }

  /**
   * For a fixed-size header, the header size is read first. startHeaderOffset is recorded after
   * it, so headerSize counts from there. The struct size is read next.
   */
  fun readHeaderPass2(
      reader: Reader,
      headerReadState: HeaderReadState,
      arrayMode: HeaderArrayMode = HeaderArrayMode.None,
  ) {
    require(headerReadState.pass == 1) { "headerReadState.pass != 1: ${headerReadState.pass}" }

    val isFixedSizeHeader = (headerReadState.flags and kIsFixedSizeElementV3) != 0
    if (isFixedSizeHeader) {
      // Grab the header size
      headerReadState.headerSize = reader.headerReader.readVariableLength()
    }

    headerReadState.startHeaderOffset = reader.headerReader.readPos
    // This is a provisional value. It is updated after the move for fixed headers, and in pass 3
    // for non-fixed ones.
    headerReadState.startStructOffset = reader.readPos

    if (isFixedSizeHeader) {
      headerReadState.structSize = reader.headerReader.readVariableLength()
    }

    moveToStructDataIfNeeded(
        reader,
        headerReadState.flags,
        headerReadState.startHeaderOffset,
        headerReadState.headerSize,
        arrayMode,
    )

    if (isFixedSizeHeader) {
      headerReadState.startStructOffset = reader.readPos
    }

    headerReadState.pass++
  }

  /**
   * Checks the optional tag, then reads the missing and padded field lists as their flags say. For
   * non-fixed headers it reads an int struct size and places the data reader right after the
   * header. A tag mismatch fails require with IllegalArgumentException.
   */
  fun readHeaderPass3(
      reader: Reader,
      headerReadState: HeaderReadState,
  ) {
    require(headerReadState.pass == 2) { "headerReadState.pass != 2: ${headerReadState.pass}" }

    val isFixedSizeHeader = (headerReadState.flags and kIsFixedSizeElementV3) != 0

    if (reader.isV3TagForcedReadWriteEnabled) {
      val tag = reader.headerReader.readInt()
      require(tag == kRipcV3TagValue) {
        "Tag mismatch: 0x${tag.toString(16)} != 0x${kRipcV3TagValue.toString(16)}"
      }
    }

    // Missing fields indicate deprecated fields between the version the payload is being read by,
    // and the version that was used to write the payload.
    val hasMissingFields: Boolean = (headerReadState.flags and kHasMissingFieldsV3) != 0
    if (hasMissingFields) {
      readMissingFieldIds(headerReadState.missingFields, reader.headerReader)
    }

    if ((headerReadState.flags and kHasPaddedFieldsV3) != 0) {
      readPaddedFieldIds(headerReadState.paddedFieldIds, reader.headerReader)
    }

    if (!isFixedSizeHeader) {
      headerReadState.structSize = reader.headerReader.readInt()

      // The struct data starts right after the header.
      reader.readPos = reader.headerReader.readPos
      headerReadState.startStructOffset = reader.readPos
    }

    // POJO specific
    reader.isFixed = (headerReadState.flags and kIsFixedSizeElementV3) != 0
    reader.headerDisabled = !reader.isFixed

    headerReadState.pass++
  }

  /**
   * Elements after the first share the first header. A non-fixed element still has its own int
   * size in front of its data.
   */
  internal fun readHeaderForArrayElement(
      reader: Reader,
      headerReadState: HeaderReadState,
      arrayMode: HeaderArrayMode,
  ) {
    // For array elements after the first, read the struct size (non-fixed headers only) and mark
    // where the element's data starts.
    if (arrayMode == HeaderArrayMode.Middle || arrayMode == HeaderArrayMode.End) {
      if ((headerReadState.flags and kIsFixedSizeElementV3) == 0) {
        headerReadState.structSize = reader.readInt()
      }
      headerReadState.startStructOffset = reader.readPos
    }
  }

  // Restores the reader state saved in pass 1.
  private fun restoreReaderState(
      reader: Reader,
      headerReadState: HeaderReadState,
  ) {
    reader.isFixed = headerReadState.prevIsFixed
    reader.headerDisabled = headerReadState.prevHeaderDisabled
  }

  /**
   * Moves the header reader to the end of inline data. For a first fixed header it also checks the
   * total array span once the array is complete.
   */
  private fun syncCursorsAfterPayload(
      reader: Reader,
      headerReadState: HeaderReadState,
      isFixedSizeHeader: Boolean,
      arrayMode: HeaderArrayMode,
      numArrayElements: Int,
  ) {
    if (!isFixedSizeHeader) {
      reader.headerReader.readPos = reader.readPos
    }

    if (!arrayMode.isTerminal) {
      headerReadState.startStructOffset = reader.readPos
    }

    val isFirstFixedHeader = (headerReadState.flags and kIsFirstFixedHeaderV3) != 0
    // If this is the first header, and all the element data has been read, move to the next header.
    if (isFirstFixedHeader && arrayMode.isTerminal) {
      jumpToNextHeader(reader, headerReadState, numArrayElements, true)
    }
  }

  /**
   * Finishes reading the header and moves the reader to the end of the struct payload.
   *
   * @param numElementsRead - The number of data elements in this header (e.g. if this methods
   *   deserializes a struct then it will always be one).
   *
   * @param numArrayElements - The number of array elements in this header (e.g. if this methods
   *   deserializes a struct then it will also always be one).
   */
  internal fun finishReadHeader(
      reader: Reader,
      headerReadState: HeaderReadState,
      arrayMode: HeaderArrayMode = HeaderArrayMode.None,
      numElementsRead: Int = 1,
      numArrayElements: Int = 1,
  ): Boolean {
    // Example: struct start 100, size 12 and 3 elements give an end offset of 136. A reader at 130
    // is moved to 136, and a reader at 140 throws IOException.
    val isFixedSizeHeader = (headerReadState.flags and kIsFixedSizeElementV3) != 0
    if (!isFixedSizeHeader && headerReadState.readWithSerializeCmds) {
      if (arrayMode.isTerminal) {
        restoreReaderState(reader, headerReadState)
        reader.headerReader.readPos = reader.readPos
      }
      headerReadState.pass = 0

      return true
    }

    // Headers are turned back on while the cursors are checked and moved.
    reader.headerDisabled = false

    if (isFixedSizeHeader &&
        !finalizeReadingHeaderPayload(reader, headerReadState)) {
      return false
    }

    if (!finalizeReadingStructPayload(reader, headerReadState, numElementsRead)) {
      return true
    }

    syncCursorsAfterPayload(
        reader,
        headerReadState,
        isFixedSizeHeader,
        arrayMode,
        numArrayElements,
    )
    if (arrayMode.isTerminal) {
      restoreReaderState(reader, headerReadState)
    }

    headerReadState.pass = 0

    return true
  }

  /**
   * Header bytes that weren't read are skipped. Reading past the header's stated end means the
   * input is corrupt.
   */
  private fun finalizeReadingHeaderPayload(
      reader: Reader,
      headerReadState: HeaderReadState,
  ): Boolean {
    val headerOffset = reader.headerReader.readPos
    val headerEndOffset = headerReadState.startHeaderOffset + headerReadState.headerSize
    if (headerOffset < headerEndOffset) {
      // Skip any unread data for this header.
      reader.headerReader.readPos = headerEndOffset
    } else if (headerOffset != headerEndOffset) {
      val errorMessage = "FinishReadHeader: Read past header: $headerOffset, $headerEndOffset"
      Log.e(TAG, errorMessage)
      throw IOException(errorMessage)
    }
    return true
  }

  private fun finalizeReadingStructPayload(
      reader: Reader,
      headerReadState: HeaderReadState,
      numElementsRead: Int,
  ): Boolean {
    // A zero size can't mark a struct's end, so it is rejected with IOException.
    if (headerReadState.structSize == 0) {
      val errorMessage = "FinalizeReadingStructPayload: headerReadState.structSize == 0: $name"
      Log.e(TAG, errorMessage)
      throw IOException(errorMessage)
    }

    val structOffset = reader.readPos
    val structEndOffset =
        headerReadState.startStructOffset + headerReadState.structSize * numElementsRead
    if (structOffset < structEndOffset) {
      reader.readPos = structEndOffset
    } else if (structOffset != structEndOffset) {
      val errorMessage =
          "FinishReadHeader: Read past struct: " +
              "structOffset: $structOffset, structEndOffset: $structEndOffset"
      Log.e(TAG, errorMessage)
      throw IOException(errorMessage)
    }
    return true
  }

  /**
   * Example: header start 20, header size 8, struct size 12 and 2 elements give an expected offset
   * of 20 + 8 + 24 = 52, which must equal the data reader's position.
   */
  private fun jumpToNextHeader(
      reader: Reader,
      headerReadState: HeaderReadState,
      numArrayElements: Int,
      verifyHeaderOffset: Boolean,
  ) {
    if (verifyHeaderOffset) {
      val expectedNextHeaderOffset =
          headerReadState.startHeaderOffset +
              headerReadState.headerSize +
              headerReadState.structSize * numArrayElements
      if (expectedNextHeaderOffset != reader.readPos) {
        Log.e(
            TAG,
            "expectedNextHeaderOffset($expectedNextHeaderOffset) != " + "reader.readPos(${reader.readPos})",
        )
        throw IOException(
            "expectedNextHeaderOffset($expectedNextHeaderOffset) != " +
                "reader.readPos(${reader.readPos})",
        )
      }
    }

    reader.headerReader.readPos = reader.readPos
  }

  /**
   * Reads a varint count, then that many varint ids. The list is cleared first so a reused state
   * does not collect old ids.
   */
  private fun readMissingFieldIds(
      missingFields: MutableList<Int>,
      reader: Reader,
  ) {
    val missingFieldsCount = reader.readVariableLength()
    missingFields.clear()
    for (i in 0..<missingFieldsCount) {
      missingFields.add(reader.readVariableLength())
    }
  }

  /**
   * Each entry is a varint field id followed by a varint padding length, which skipPaddingV3 later
   * matches in order.
   */
  private fun readPaddedFieldIds(
      paddedFieldIds: MutableList<Pair<Int, Int>>,
      reader: Reader,
  ) {
    val paddedFieldCount = reader.readVariableLength()
    paddedFieldIds.clear()
    for (i in 0..<paddedFieldCount) {
      val paddedFieldId = reader.readVariableLength()
      val paddedLength = reader.readVariableLength()
      paddedFieldIds.add(Pair(paddedFieldId, paddedLength))
    }
  }

  override fun asStruct(): TypeInfo_Struct {
    return this
  }

  companion object {
    private const val TAG = "TypeInfo_Struct"

    // RIPC3 flag definitions
    const val kIsFixedSizeElementV3: Int = 0x1
    /**
     * Each flag is a separate bit, so flags combine in one varint. Example: missing fields plus a
     * header hash gives 0x12.
     */
    const val kHasMissingFieldsV3: Int = 0x2
    const val kHasPaddedFieldsV3: Int = 0x4
    const val kIsFirstFixedHeaderV3: Int = 0x8
    const val kHasHeaderHashV3: Int = 0x10

    // RIPC3 tag (0x987a4fc1)
    const val kRipcV3TagValue: Int = -1736814655
    /**
     * Each varint byte carries 7 value bits.
     */
    private const val LOWER_MASK = 0x7F

    /**
     * Counts 7-bit groups: 127 needs 1 byte, 128 needs 2 and 16384 needs 3. Because ushr shifts
     * zeros in, a negative value such as -1 ends after 5 bytes.
     */
    fun countVariableLengthBytes(value: Int): Int {
      var lengthBytes = 1
      var tmpValue = value
      while ((tmpValue and LOWER_MASK.inv()) != 0) {
        tmpValue = tmpValue ushr 7
        ++lengthBytes
      }
      return lengthBytes
    }
  }
}
