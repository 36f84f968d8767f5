/*
 * Provides a base class for an IPC server built on an IRuntimeIPCApi. initServer initializes the
 * api, registers the server with the callbacks object and four version numbers, runs the
 * onInitServer hook and then finalizes the server. Each request reaches callbacks.handleRequest,
 * which follows the same path: read the header, look up the RPCInfo that registerRPC stored,
 * deserialize the request, call its handler and, unless the call is one-way, serialize a response.
 * Client connect and disconnect calls update clientIds and clientInfoMap under clientLock.
 * handleRequest holds the read side of shutdownLock for each request, and shutdown takes the write
 * side, so teardown waits for requests already running.
 */
package com.lorletix.runtimeipc

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

import java.io.IOException
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.jvm.JvmField

/**
 * The api parameter defaults to the RuntimeIPCApi object, and every native call goes through it,
 * so another IRuntimeIPCApi implementation can be passed in its place.
 */
open class RuntimeIPCServerBase(
    private val api: IRuntimeIPCApi = RuntimeIPCApi,
) {
    /**
     * Holds the result of parseRequestHeader: reflectionVersion is 1 or 2 and is set on both the
     * reader and the response writer, and oneWay means no response is written.
     */
    private class ParsedRequestHeader(
        val info: RPCInfo,
        val reflectionVersion: Int,
        val oneWay: Boolean,
    )

    /**
     * Snapshot built from the addClient arguments and stored in clientInfoMap under clientId.
     */
    data class ClientInfo(
        @JvmField val clientId: Int,
        @JvmField val packageName: String,
        @JvmField val processName: String,
        @JvmField val processNameWithPid: String,
        @JvmField val processId: Int,
        @JvmField val uid: Int,
        @JvmField val clientName: String,
    ) : DataClassSuper()

    companion object {
        /**
         * Returns the versionName of the context's own package, or an empty string when context is
         * null, the lookup throws NameNotFoundException, or versionName is null.
         */
        private fun getThisPackageVersion(context: Context?): String {
            if (context == null) {
                return ""
            }
            var packageVersion = ""
            try {
                @Suppress("DEPRECATION")
                val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
                if (versionName != null) {
                    packageVersion = versionName
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.d("RuntimeIPCServerBase", "getThisPackageVersion exception:", e)
            }
            return packageVersion
        }
    }

    /**
     * Zero means not registered: initServer sets it from ipc_RegisterServer, shutdown resets it,
     * and EventServer posts with it.
     */
    var serverId = 0
        private set
    var serverName: String? = null
        private set
    /**
     * Volatile so request threads see the flag that shutdown sets before it takes the write lock;
     * handleRequest checks it both before and after taking the read lock.
     */
    @Volatile
    private var isShutdown: Boolean = false

    /**
     * Keyed by the name hash only and used for IPC version 1; the next map uses the name hash XOR
     * both type hashes and serves versions 2 and 5.
     */
    private val rpcInfosV1 = HashMap<Int, RPCInfo>()
    private val rpcInfosV2 = HashMap<Int, RPCInfo>()
    private val shutdownLock = ReentrantReadWriteLock()

    /**
     * When implementing the server, use this function to initialize it.
     */
    fun initServer(context: Context, serverName: String): Boolean {
        // Cleared so that a server that was shut down can be initialized again.
        isShutdown = false
        if (!api.ipc_Initialize(context)) {
            Log.d("RuntimeIPCServerBase", "RegisterServer: ipc_Initialize failed")
            return false
        }
        // The order is internal, internal patch, custom, custom patch; the defaults give [5, 0, 0,
        // 0].
        val versions = intArrayOf(
            getInternalVersion(),
            getInternalVersionPatch(),
            getCustomVersion(),
            getCustomVersionPatch(),
        )
        // A result of 0 is treated as failure, which skips all later setup and makes the method
        // return false.
        serverId = api.ipc_RegisterServer(serverName, callbacks, versions)
        Log.d("RuntimeIPCServerBase", "RegisterServer: $serverName, $serverId")

        if (serverId != 0) {
            val packageVersion = getThisPackageVersion(context)
            Log.i(
                "RuntimeIPCServerBase",
                "This package version=$packageVersion context=$context serverId=$serverId"
            )
            api.ipc_SetServerPackageVersion(serverId, packageVersion)
            api.ipc_SetServerBuildType(serverId)
        }

        if (serverId != 0) {
            // serverName is set only after registration succeeds, and onInitServer runs before
            // ipc_FinalizeServer; if the hook returns false, finalization is skipped.
            this.serverName = serverName
            if (!onInitServer(context)) {
                return false
            }

            if (!api.ipc_FinalizeServer(serverId)) {
                Log.e("RuntimeIPCServerBase", "ipc_FinalizeServer failed.")
                return false
            }
        }
        return serverId != 0
    }

    /**
     * When implementing the server, use this function to shutdown it.
     */
    fun shutdown() {
        // Set before taking any lock so requests arriving now return at their first check instead
        // of queuing on the lock.
        isShutdown = true

        // A thread holding read locks cannot take the write lock of a ReentrantReadWriteLock, so
        // it would deadlock. This happens when shutdown is called from inside a handler. Its read
        // holds are dropped first, e.g. readHoldCount 1 means one unlock here and one lock in
        // finally.
        val readLock = shutdownLock.readLock()
        var readHoldCount = 0
        if (shutdownLock.writeHoldCount == 0) {
            readHoldCount = shutdownLock.readHoldCount
        }
        for (i in 0 until readHoldCount) {
            readLock.unlock()
        }
        val writeLock = shutdownLock.writeLock()
        // Blocks until every other thread has released its read lock, that is, until all in-flight
        // requests finish.
        writeLock.lock()
        try {
            if (serverId != 0) {
                api.ipc_Shutdown()
            }
            serverId = 0
            serverName = null
            rpcInfosV1.clear()
            rpcInfosV2.clear()
            // Lock order is shutdownLock's write lock, then clientLock.
            synchronized(clientLock) {
                clientIds.clear()
                clientInfoMap.clear()
            }
        } finally {
            // Read holds are restored before the write lock is released, which
            // ReentrantReadWriteLock allows as a downgrade, so the caller's own unlock in
            // handleRequest stays balanced.
            for (i in 0 until readHoldCount) {
                readLock.lock()
            }
            writeLock.unlock()
        }
    }

    /**
     * Override this function to return a version of the IPC implementation.
     * */
    protected open fun getInternalVersion(): Int = 5

    /**
     * Override this function to return a patch version from internal change or bug fixes.
     * */
    protected open fun getInternalVersionPatch(): Int = 0

    /**
     * Override this function to return the version of your service APIs.
     * i.e., breaking changes or major releases.
     * */
    protected open fun getCustomVersion(): Int = 0

    /**
     * Override this function to return the minor version of your service APIs, e.g. changes in RPC.
     */
    protected open fun getCustomVersionPatch(): Int = 0

    val numClients: Int
        get() = synchronized(clientLock) { // Lock for reading clientIds.
            clientIds.size
        }

    /**
     * Expects the reader to sit just past the version short and the RPC hash. Version 1 reads an
     * int request type hash that must match; higher versions read one flag byte carrying the
     * OneWay and ReflectV2 bits. Version 1 therefore always gives oneWay false and reflection
     * version 1. A null result for an unknown hash or a mismatch makes handleRequest call
     * handleDefaultRPC.
     */
    private fun parseRequestHeader(reader: Reader, ipcVersion: Int, rpcHash: Int): ParsedRequestHeader? {
        val rpcInfo = getRPCInfo(rpcHash, ipcVersion)
        if (rpcInfo == null) {
            Log.d("RuntimeIPCServerBase", "HandleRequest unknown RPC hash $rpcHash")
            return null
        }

        var oneWay = false
        var reflectionVersion = 1

        if (ipcVersion == 1) {
            val requestHash = reader.readInt()
            if (requestHash != rpcInfo.requestTypeInfo.getHash()) {
                Log.d("RuntimeIPCServerBase", "HandleRequest: Hash doesn't match" + rpcInfo.requestTypeInfo.getHash() + " != " + requestHash)
                return null
            }
        }
        if (ipcVersion > 1) {
            val flags = reader.readByte()
            oneWay = RPCFlag.OneWay.check(flags.toInt())
            if (RPCFlag.ReflectV2.check(flags.toInt())) {
                reflectionVersion = 2
            }
        }

        return ParsedRequestHeader(rpcInfo, reflectionVersion, oneWay)
    }

    /**
     * Derived classes may override this function to handle RPCs that do not have registered handlers.
     */
    protected open fun handleDefaultRPC(clientId: Int, rpcHash: Int) {
        // The default only logs; no response is returned to the client.
        Log.w("RuntimeIPCServerBase", "No handler for RPC hash $rpcHash from client $clientId")
    }

    /**
     * All client lookups read the maps under clientLock.
     */
    fun getClientInfoById(clientId: Int): ClientInfo? = synchronized(clientLock) {
        clientInfoMap[clientId]
    }

    /**
     * Returns a copy, so callers can iterate without holding clientLock.
     */
    fun getConnectedClientIds(): List<Int> = synchronized(clientLock) {
        clientIds.toList()
    }

    fun findClientIdsByProcessAndPackageName(processName: String, packageName: String): List<Int> = synchronized(clientLock) {
        clientInfoMap.values.filter {
            it.processName == processName && it.packageName == packageName
        } .map { it.clientId }
    }

    /**
     * Returns the first match, or 0 when no client has that name.
     */
    fun findClientIdByProcessNameWithPid(processNameWithPid: String): Int = synchronized(clientLock) {
        clientInfoMap.values.firstOrNull {
            it.processNameWithPid == processNameWithPid
        }?.clientId ?: 0
    }

    /**
     * The EventServer is bound to this server's serverId and client set, and its serialization
     * version starts at defaultSerializationVersionForEvents.
     */
    protected fun <T> getEventServer(name: String, typeInfo: TypeInfo): EventServer<T> {
        return EventServer<T>(name, typeInfo).apply { setSerializationVersion(defaultSerializationVersionForEvents()) }
    }

    /**
     * The same RPCInfo is stored under two keys. Registering a name again with different types
     * replaces the V1 entry but adds a second V2 entry, because the V2 key changes with either
     * type hash.
     */
    protected fun registerRPC(name: String, reqTypeInfo: TypeInfo, resTypeInfo: TypeInfo, handler: IRPCHandler) {
        val info = RPCInfo()
        info.requestTypeInfo = reqTypeInfo
        info.responseTypeInfo = resTypeInfo
        info.handler = handler

        rpcInfosV1[Hash.hashString(name)] = info
        rpcInfosV2[Hash.hashString(name) xor reqTypeInfo.getHash() xor resTypeInfo.getHash()] = info
    }

    protected fun <T> getClientState(name: String, typeInfo: TypeInfo): ClientState<T> {
        return ClientState<T>(name, typeInfo).apply { setSerializationVersion(defaultSerializationVersionForClientState()) }
    }

    protected fun <T> getServerState(name: String, typeInfo: TypeInfo): ServerState<T> {
        return ServerState<T>(name, typeInfo).apply { setSerializationVersion(defaultSerializationVersionForServerState()) }
    }

    /**
     * The returned object is serialized with the RPC's responseTypeInfo; for one-way calls it is
     * discarded.
     */
    fun interface IRPCHandler {
        fun handle(clientId: Int, request: Any?): Any?
    }

    // Client connections.
    private val clientLock = Any()
    private val clientIds = HashSet<Int>()
    private val clientInfoMap = HashMap<Int, ClientInfo>()

    /**
     * Passed to ipc_RegisterServer; the api calls these methods for requests and client changes.
     */
    private val callbacks = object : RuntimeIPCApi.IServerCallbacks {
        override fun handleRequest(serverId: Int, clientId: Int, request: ByteArray): ByteArray? {
            // Stays null on shutdown, an unsupported version, an unknown RPC, a failed
            // deserialization, a one-way call or a caught exception.
            var ret: ByteArray? = null
            if (isShutdown) {
                return ret
            }
            val readLock = shutdownLock.readLock()
            // The flag is checked again under the lock because shutdown may have set it between
            // the first check and lock acquisition.
            readLock.lock() // Hold readLock and check shutdownLock before proceeding.
            try {
                if (isShutdown) {
                    return ret
                }
                Log.d("RuntimeIPCServerBase", "HandleRequest begin: " + serverId + ", " + request.size)

                val reader = Reader.createServerReader(serverId, clientId, request)
                var ipcVersion = reader.readShort()
                // Versions 3 and 4 pass this check, but getRPCInfo returns null for them, so they
                // end in handleDefaultRPC.
                if (ipcVersion > 5) {
                    return ret
                }
                val rpcHash = reader.readInt()
                val parsedRequestHeader = parseRequestHeader(reader, ipcVersion.toInt(), rpcHash)
                if (parsedRequestHeader == null) {
                    handleDefaultRPC(clientId, rpcHash)
                    return ret
                }

                // The request body is read with the reflection version taken from the flags.
                reader.version = parsedRequestHeader.reflectionVersion

                // Parse request data.
                val requestData = parsedRequestHeader.info.requestTypeInfo.serializeFromBytes(reader) ?: run {
                    Log.d("RuntimeIPCServerBase", "HandleRequest: failed to serialize request ${parsedRequestHeader.info.requestTypeInfo.fullName}")
                    return ret
                }

                // Invoke it.
                val res = parsedRequestHeader.info.handler.handle(clientId, requestData)

                // Prepare response.
                if (!parsedRequestHeader.oneWay) {
                    val writer = Writer.createServerWriter(serverId, clientId)
                    writer.version = parsedRequestHeader.reflectionVersion
                    // The response is written with the same IPC and reflection versions as the
                    // request.
                    ret = writeRpcResponse(writer, ipcVersion.toInt(), parsedRequestHeader.reflectionVersion, parsedRequestHeader.info, res)
                }
            } catch (e: IOException) {
                // Only IOException and IllegalArgumentException are caught here; any other
                // exception from a handler propagates to the api caller after the finally block.
                Log.d("RuntimeIPCServerBase", "HandleRequest exception", e)
            } catch (e: IllegalArgumentException) {
                Log.d("RuntimeIPCServerBase", "HandleRequest exception", e)
            } finally {
                // Released in finally so that shutdown is never blocked by a request that threw.
                readLock.unlock()
            }
            return ret
        }

        override fun addClient(
            clientId: Int,
            packageName: String,
            processName: String,
            processNameWithPid: String,
            processId: Int,
            uid: Int,
            clientName: String,
        ) {
            // The client is recorded before onClientConnected, so the hook can already look it up;
            // a repeated id replaces the earlier entry.
            val clientInfo = ClientInfo(clientId, packageName, processName, processNameWithPid, processId, uid, clientName)
            synchronized(clientLock) {
                clientIds.add(clientId)
                clientInfoMap.put(clientId, clientInfo)
            }
            onClientConnected(clientInfo)
        }

        override fun removeClient(
            clientId: Int,
            packageName: String,
            processName: String,
            processNameWithPid: String,
            processId: Int,
            uid: Int,
            clientName: String,
        ) {
            val clientInfo =
                synchronized(clientLock) {
                    // When no entry exists, for example after shutdown cleared the maps, one is
                    // built from the arguments so the hook always receives a ClientInfo.
                    val info = clientInfoMap.remove(clientId) ?: ClientInfo(clientId, packageName, processName, processNameWithPid, processId, uid, clientName)
                    clientIds.remove(clientId)
                    info
                }
            onClientDisconnected(clientInfo)
        }
    }

    /**
     * Override this function to do extra initializations.
     */
    protected open fun onInitServer(context: Context): Boolean {
        return true
    }

    /**
     * Override this function to handle when a client is connected.
     */
    protected open fun onClientConnected(clientInfo: ClientInfo) {}

    /**
     * Override this function to get notifications when a client is disconnected.
     */
    protected open fun onClientDisconnected(clientInfo: ClientInfo) {}

    /**
     * Each message is written separately for each client as a short serialization version, an int
     * event-name hash, an int type hash and then the payload.
     */
    inner class EventServer<T>(private val name: String, private val typeInfo: TypeInfo) : IEventServer<T> {
        private val eventHash = Hash.hashString(name)
        private val typeHash = typeInfo.getHash()
        private var serializationVersion = 2

        override fun postClientEvent(clientId: Int, eventData: T): Boolean {
            val clientIds = listOf(clientId)
            return postClientEvent(eventData, clientIds)
        }

        override fun postClientEvent(eventData: T, clientIds: Iterable<Int>): Boolean {
            if (serverId == 0) {
                Log.e("RuntimeIPCServerBase", "post: server not initialized. " + this@RuntimeIPCServerBase.serverName)
            }
            // Stops at the first client that fails and returns false, and clients earlier in the
            // list have already been sent the event. An empty list returns true.
            for (clientId in clientIds) {
                val writer = Writer.createServerWriter(serverId, clientId)
                writer.version = serializationVersion
                if (!(
                    writer.writeShort(serializationVersion) &&
                        writer.writeInt(eventHash) &&
                        writer.writeInt(typeHash) &&
                        typeInfo.serializeToBytes(eventData, writer)
                    )
                ) {
                    Log.e("RuntimeIPCServerBase", "Failed to serialize data for event $name in server " + this@RuntimeIPCServerBase.serverName + " for client $clientId")
                    return false
                }

                val bytes = writer.toByteArray() ?: return false
                if (!api.ipc_PostClientEvent(this@RuntimeIPCServerBase.serverId, clientId, bytes)) {
                    Log.e("RuntimeIPCServerBase", "Failed to post event $name, " + this@RuntimeIPCServerBase.serverName + ", $clientId")
                    return false
                }
            }
            return true
        }

        override fun postEventToAllClients(eventData: T): Boolean {
            // The outer clientIds set is copied under clientLock so posting runs without holding
            // the lock while clients connect or disconnect.
            val clientIdsCopy =
                synchronized(this@RuntimeIPCServerBase.clientLock) {
                    ArrayList<Int>(clientIds)
                }
            return postClientEvent(eventData, clientIdsCopy)
        }

        override fun setSerializationVersion(version: Int) {
            // An invalid version is ignored and the previous one is kept.
            if (RuntimeReflectIPC.isVersionValid(version)) {
                serializationVersion = version
            }
        }
    }

    /**
     * The lateinit fields are assigned only by registerRPC; reading one before it is set throws.
     */
    class RPCInfo {
        lateinit var requestTypeInfo: TypeInfo
        lateinit var responseTypeInfo: TypeInfo
        lateinit var handler: IRPCHandler
    }

    /**
     * Version 1 uses name-only keys and versions 2 and 5 use type-qualified keys; any other
     * version finds nothing.
     */
    private fun getRPCInfo(hash: Int, version: Int): RPCInfo? {
        return when (version) {
            1 -> rpcInfosV1[hash]
            2, 5 -> rpcInfosV2[hash]
            else -> null
        }
    }

    /**
     * Writes a short IPC version, then a byte 1 or 0 for reflection version 2 only when the IPC
     * version is 5 or higher, then an int response type hash and the payload. Version 2 therefore
     * has no flag byte. Returns null if any write fails.
     */
    private fun writeRpcResponse(
        writer: Writer,
        ipcVersion: Int,
        reflectionVersion: Int,
        info: RPCInfo,
        responseObj: Any?,
    ): ByteArray? {
        if (!writer.writeShort(ipcVersion)) return null
        if (ipcVersion >= 5) {
            if (!writer.writeByte(if (reflectionVersion >= 2) 1.toByte() else 0.toByte())) return null
        }
        return if (writer.writeInt(info.responseTypeInfo.getHash()) &&
            info.responseTypeInfo.serializeToBytes(responseObj, writer)
        ) {
            writer.toByteArray()
        } else {
            null
        }
    }

    /**
     * The three defaults seed setSerializationVersion in getClientState, getEventServer and
     * getServerState.
     */
    protected open fun defaultSerializationVersionForClientState(): Int = 2

    protected open fun defaultSerializationVersionForEvents(): Int = 2

    protected open fun defaultSerializationVersionForServerState(): Int = 2
}
