/*
 * Wraps a native IPC API so that a client can connect to a server process and make typed remote
 * procedure calls to it. Construction initializes the API, makes sure the service is running,
 * connects, and stores the returned client id. Each call uses that id. Calls serialize a request
 * through a TypeInfo into a Writer, behind a header of version, combined hash and flags. The bytes
 * go out one-way, synchronously or through a CompletableFuture. Reply bytes are parsed by a shared
 * routine that checks the header and turns every failure into an Err of CallServerRPCResult rather
 * than an exception.
 */
package com.lorletix.runtimeipc

import android.content.Context
import android.util.Log
import com.facebook.common.stringformat.StringFormatUtil
import java.io.IOException
import java.util.concurrent.CompletableFuture

/**
 * Java support layer for RuntimeReflectIPC
 */
open class RuntimeReflectIPC(
    context: Context?,
    parms: ConnectToServerParms,
    handler: INativeSystemEventHandler,
    private val api: IRuntimeIPCApi
) {

    /**
     * Zero means not connected: it stays 0 if initialization fails or the server refuses, and
     * shutdown resets it to 0 after disconnecting.
     */
    var clientId: Int = 0

    /**
     * The order matters: the API must be initialized before the service is started and the
     * connection made. A failed ipc_Initialize is only logged, so the object still exists with
     * clientId 0.
     */
    init {
        if (!api.ipc_Initialize(context)) {
            Log.d(TAG, "ipc_Initialize failed")
        } else {
            api.ipc_EnsureServiceStarted(parms.packageName, parms.serviceComponentName)
            clientId = api.ipc_ConnectToServerWithParms(parms, handler)
            // The build type is reported only for a real connection, since 0 is not a valid client
            // id.
            if (clientId != 0) {
                api.ipc_SetClientBuildType(clientId)
            }
        }
    }

    /**
     * Uses an empty transport name and an event handler that ignores every event.
     */
    constructor(
        context: Context?,
        pkg: String,
        process: String,
        clazz: String,
        server: String
    ) : this(context, pkg, process, clazz, server, "", noOpEventHandler)

    /**
     * Uses the RuntimeIPCApi object as the default API implementation.
     */
    constructor(
        context: Context?,
        pkg: String,
        process: String,
        clazz: String,
        server: String,
        transportName: String,
        handler: INativeSystemEventHandler
    ) : this(context, pkg, process, clazz, server, transportName, handler, RuntimeIPCApi)

    /**
     * The clazz argument becomes serviceComponentName. Unless overridden, offline initialization
     * is off and the server wait time is 10 seconds.
     */
    constructor(
        context: Context?,
        pkg: String,
        process: String,
        clazz: String,
        server: String,
        transportName: String,
        handler: INativeSystemEventHandler,
        api: IRuntimeIPCApi,
        allowOfflineInitialization: Boolean = false,
        timeoutInSeconds: Double = 10.0
    ) : this(context, ConnectToServerParms(
        pkg,
        process,
        server,
        transportName,
        serviceComponentName = clazz,
        allowOfflineInitialization = allowOfflineInitialization,
        maxWaitTimeInSeconds = timeoutInSeconds
    ), handler, api)

    /**
     * The API is shut down even when no connection was made. Because clientId is cleared, a second
     * call does not disconnect again.
     */
    fun shutdown() {
        if (clientId != 0) {
            api.ipc_DisconnectFromServer(clientId)
            clientId = 0
        }
        api.ipc_Shutdown()
    }

    /**
     * Uses whatever clientId the instance currently holds, so after shutdown this passes 0.
     */
    fun <Res: Any> callServerRPC(
        rpcHandle: Int,
        request: Any?,
        requestTypeInfo: TypeInfo,
        responseTypeInfo: TypeInfo
    ): Expected<Res, CallServerRPCResult> {
        return callServerRPC(api, clientId, rpcHandle, request, requestTypeInfo, responseTypeInfo)
    }

    fun <Res: Any> callServerRPCAsyncFuture(
        rpcHandle: Int,
        request: Any?,
        requestTypeInfo: TypeInfo,
        responseTypeInfo: TypeInfo,
        fifoKey: Byte = 0
    ): CompletableFuture<Expected<Res, CallServerRPCResult>> {
       // fifoKey is passed unchanged to ipc_CallServerRPCAsync and defaults to 0.
       return callServerRPCAsyncFuture(api, clientId, rpcHandle, request, requestTypeInfo, responseTypeInfo, fifoKey)
    }

    /**
     * The JvmName annotation exposes this to Java callers as GetServerState.
     */
    @JvmName(name="GetServerState")
    fun getServerState(memoryName: String): Int {
        return api.ipc_GetServerState(clientId, memoryName)
    }

    companion object {
        const val RUNTIME_REFLECT_IPC_VERSION = 5

        const val RUNTIME_REFLECT_IPC_VERSION_PATCH = 0

        /**
         * The result is XORed into each request header, together with both type hashes.
         */
        @JvmStatic
        @JvmName(name="GetRPCHandle")
        fun getRPCHandle(name: String): Int = Hash.hashString(name)

        /**
         * Writes a header followed by the request body. The version short is RPC_IPC_VERSION (5)
         * when reflectVersion is at least 2, otherwise 2. For example, a writer at version 1
         * produces header version 2. Returns false only when the body cannot be serialized.
         */
        private fun serializeRPCRequest(
            writer: Writer,
            rpcHandle: Int,
            request: Any?,
            requestTypeInfo: TypeInfo,
            responseTypeInfo: TypeInfo,
            reflectVersion: Int,
            flags: Byte
        ): Boolean {
            writer.writeShort(
                if (reflectVersion >= RPC_REFLECTION_VERSION_2) RPC_IPC_VERSION else RPC_IPC_VERSION_2)
            // Folding the request and response type hashes into the handle means a client and
            // server that disagree on either type produce a different value.
            writer.writeInt(rpcHandle xor requestTypeInfo.getHash() xor responseTypeInfo.getHash())
            writer.writeByte(flags)
            if (!requestTypeInfo.serializeToBytes(request, writer)) {
                Log.e(TAG, "Failed to serialize request.")
                return false
            }
            return true
        }

        @Suppress("UNCHECKED_CAST")
        @JvmSynthetic
        internal fun <Res: Any> parseRPCResponse(
            reader: Reader,
            responseTypeInfo: TypeInfo
        ): Expected<Res, CallServerRPCResult> {
            val version = reader.readShort()
            if (version.toInt() != RPC_IPC_VERSION_2 && version.toInt() != RPC_IPC_VERSION) {
                Log.d(TAG, "CallServerRPC: received response with invalid version: $version")
                return Err(CallServerRPCResult.ERROR_INCOMPATIBLE_REFLECTION_VERSION)
            }

            // Since RPC_IPC_VERSION the header carries a flags byte; its low bit selects reader version 2
            reader.version = if (version >= RPC_IPC_VERSION) {
                val flags = reader.readByte().toInt()
                if ((flags and 1) != 0) RPC_REFLECTION_VERSION_2 else RPC_REFLECTION_VERSION_1
            } else RPC_REFLECTION_VERSION_1

            // The server's error reply is checked before the expected type, so an error from the
            // server is reported with its own code rather than as an unexpected type.
            val classHash = reader.readInt()
            if (classHash == invalidResponseTypeInfo.getHash()) {
                return when (val response = invalidResponseTypeInfo.serializeFromBytes(reader) as? InvalidResponse) {
                    null -> {
                        Log.e(TAG, "Failed to deserialize InvalidResponse.")
                        Err(CallServerRPCResult.ERROR_SERIALIZATION_FAILED)
                    }
                    else -> {
                        // Error codes that fromValue does not recognize fall back to
                        // ERROR_SERIALIZATION_FAILED.
                        val result = CallServerRPCResult.fromValue(response.errorCode)
                        Log.e(
                            TAG,
                            "CallServerRPC: received invalid response: ${result}from value: ${response.errorCode}"
                        )
                        Err(result ?: CallServerRPCResult.ERROR_SERIALIZATION_FAILED)
                    }
                }
            } else if (classHash != responseTypeInfo.getHash()) {
                // Hashes are logged in hex using a locale-independent formatter.
                Log.d(
                    TAG,
                    "CallServerRPC: Hash doesn't match for class ${responseTypeInfo.name}. ${
                        StringFormatUtil.formatStrLocaleSafe("%x", responseTypeInfo.getHash())
                    } != ${StringFormatUtil.formatStrLocaleSafe("%x", classHash)}"
                )
                return Err(CallServerRPCResult.ERROR_UNEXPECTED_RESPONSE_TYPE)
            }

            // The cast to Res is unchecked, so a body of the wrong class would fail only where the
            // caller uses it.
            return Ok(
                responseTypeInfo.serializeFromBytes(reader) as Any
            ) as Expected<Res, CallServerRPCResult>
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <Res: Any> callServerRPC(
            api: IRuntimeIPCApi,
            clientId: Int,
            rpcHandle: Int,
            request: Any?,
            requestTypeInfo: TypeInfo,
            responseTypeInfo: TypeInfo
        ): Expected<Res, CallServerRPCResult> {
            // Each call gets its own Writer bound to the client. Its version is capped at
            // RPC_REFLECTION_VERSION_DEFAULT (2): a writer at 3 is lowered to 2, and a writer at 1
            // stays 1.
            val writer = Writer.createClientWriter(clientId)
            val reflectVersion = minOf(writer.version, RPC_REFLECTION_VERSION_DEFAULT)
            writer.version = reflectVersion

            // A call is one-way when its response type is the no-response type. Only then is the
            // OneWay flag set, and no reply is waited for.
            val oneWay = responseTypeInfo == TypeInfo_NoResponse.Type_NoResponse
            // Example: a one-way call at reflect version 2 gets OneWay.mask() or ReflectV2.mask().
            // A normal call at version 1 gets 0.
            val flags = 0.let {
                if (oneWay) it or RPCFlag.OneWay.mask() else it
            }.let {
                if (reflectVersion >= RPC_REFLECTION_VERSION_2) it or RPCFlag.ReflectV2.mask() else it
            }.toByte()

            Log.v(
                TAG,
                "CallServerRPC: clientId( $clientId ) rpcHandle($rpcHandle) requestTypeInfo( ${requestTypeInfo.name} ) responseTypeInfo( ${responseTypeInfo.name} ) + oneWay( $oneWay )"
            )
            try {
                return when {
                    !serializeRPCRequest(writer, rpcHandle, request, requestTypeInfo, responseTypeInfo, reflectVersion, flags) ->
                        Err(CallServerRPCResult.ERROR_SERIALIZATION_FAILED)
                    oneWay -> {
                        when (val bytesReq = writer.toByteArray()) {
                            null -> Err(CallServerRPCResult.ERROR_SERIALIZATION_FAILED)
                            else -> {
                                // Success is reported as soon as the bytes are handed off. Nothing
                                // from the server is read.
                                api.ipc_CallServerRPCOneWay(clientId, bytesReq)
                                Ok(Void()) as Expected<Res, CallServerRPCResult>
                            }
                        }
                    }
                    else -> {
                        when (val bytesReq = writer.toByteArray()) {
                            null -> Err(CallServerRPCResult.ERROR_SERIALIZATION_FAILED)
                            else -> {
                                // A null reply from the native call is treated as a failed call,
                                // not as an empty response.
                                when (val byteRes = api.ipc_CallServerRPC(clientId, bytesReq)) {
                                    null -> {
                                        Log.d(TAG, "ipc_CallServerRPC FAILED")
                                        Err(CallServerRPCResult.ERROR_CALL_FAILED)
                                    }
                                    else -> {
                                        parseRPCResponse(
                                            Reader.createClientReader(clientId, byteRes),
                                            responseTypeInfo)
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (ioe: IOException) {
                Log.d(TAG, "CallServerRPC exception.", ioe)
                return Err(CallServerRPCResult.ERROR_CALL_FAILED)
            }
        }

        @Suppress("unused")
        @JvmStatic
        fun <Res: Any>callServerRPCAsyncFuture(
            api: IRuntimeIPCApi,
            clientId: Int,
            rpcHandle: Int,
            request: Any?,
            requestTypeInfo: TypeInfo,
            responseTypeInfo: TypeInfo,
            fifoKey: Byte = 0
        ): CompletableFuture<Expected<Res, CallServerRPCResult>> {

            val userFuture: CompletableFuture<Expected<Res, CallServerRPCResult>> = CompletableFuture()
            val writer = Writer.createClientWriter(clientId)
            val reflectVersion = minOf(writer.version, RPC_REFLECTION_VERSION_DEFAULT)
            writer.version = reflectVersion
            val flags = 0.let {
                if (reflectVersion >= RPC_REFLECTION_VERSION_2) it or RPCFlag.ReflectV2.mask() else it
            }.toByte()

            try {
                if (!serializeRPCRequest(writer, rpcHandle, request, requestTypeInfo, responseTypeInfo, reflectVersion, flags)) {
                    userFuture.complete(Err(CallServerRPCResult.ERROR_SERIALIZATION_FAILED))
                    return userFuture
                }
                val bytesReq = writer.toByteArray() ?: run {
                    userFuture.complete(Err(CallServerRPCResult.ERROR_SERIALIZATION_FAILED))
                    return userFuture
                }

                val callFuture: CompletableFuture<ByteArray> = CompletableFuture()

                // A false return means the native layer did not take the request, so callFuture is
                // not awaited.
                if (!api.ipc_CallServerRPCAsync(clientId, bytesReq, fifoKey, callFuture)) {
                    userFuture.complete(Err(CallServerRPCResult.ERROR_CALL_FAILED))
                    return userFuture
                }

                // The throwable argument is ignored. A null result, whether from exceptional
                // completion or a null value, becomes ERROR_CALL_FAILED.
                callFuture.whenComplete { byteRes, _ ->
                    val nonNullByteRes = byteRes ?: run {
                        userFuture.complete(Err(CallServerRPCResult.ERROR_CALL_FAILED))
                        return@whenComplete
                    }
                    // Parsing runs inside the callback, so its IOException has to be caught here.
                    // The outer try has already returned by then.
                    try {
                        val reader = Reader.createClientReader(clientId, nonNullByteRes)
                        userFuture.complete(parseRPCResponse(reader, responseTypeInfo))
                    } catch (ioe: IOException) {
                        Log.d(TAG, "CallServerRPCAsyncFuture exception.", ioe)
                        userFuture.complete(Err(CallServerRPCResult.ERROR_CALL_FAILED))
                    }
                }

            } catch(ioe: IOException) {
                Log.d(TAG, "CallServerRPCAsyncFuture exception.", ioe)
                userFuture.complete(Err(CallServerRPCResult.ERROR_CALL_FAILED))
            }

            return userFuture
        }

        const val RPC_REFLECTION_VERSION_1 = 1
        const val RPC_REFLECTION_VERSION_2 = 2
        const val RPC_REFLECTION_VERSION_3 = 3
        /**
         * Outgoing requests never use a reflection version above this one.
         */
        const val RPC_REFLECTION_VERSION_DEFAULT = RPC_REFLECTION_VERSION_2

        /**
         * Holds versions 2 and 3 only, while isVersionValid also accepts 1.
         */
        val supportedReflectionVersions: Set<Int> = setOf(
            RPC_REFLECTION_VERSION_2,
            RPC_REFLECTION_VERSION_3
        )

        const val RPC_IPC_VERSION_1 = 1
        const val RPC_IPC_VERSION_2 = 2
        const val RPC_IPC_VERSION_5 = 5
        /**
         * Requests carry this value, or RPC_IPC_VERSION_2 for reflect version 1. parseRPCResponse
         * accepts only these two.
         */
        const val RPC_IPC_VERSION = RPC_IPC_VERSION_5

        /**
         * Builds a new set on every call and accepts versions 1, 2 and 3.
         */
        @JvmStatic
        fun isVersionValid(version: Int) = setOf(
            RPC_REFLECTION_VERSION_1,
            RPC_REFLECTION_VERSION_2,
            RPC_REFLECTION_VERSION_3
        ).contains(version)

        /* Type info of the error reply sent by the server in place of a response */
        private val invalidResponseTypeInfo = TypeInfo_Primitives.Type_invalidResponse

        /**
         * Tag shared by every log call in this class.
         */
        private const val TAG = "RuntimeReflectIPCJava"

        /**
         * Default handler for the five-argument constructor. Both callbacks have empty bodies, so
         * server events are dropped.
         */
        private val noOpEventHandler: INativeSystemEventHandler = object: INativeSystemEventHandler {
            override fun onEvent(
                eventId: Int,
                clientId: Int,
                packageName: String,
                processName: String
            ) {

            }

            override fun onEventExt(
                eventId: Int,
                clientId: Int,
                packageName: String,
                processName: String,
                processNameWithPid: String,
                processId: Int,
                uid: Int,
                clientName: String,
                activeTransportName: String,
                sessionId: String
            ) {

            }
        }
    }
}
