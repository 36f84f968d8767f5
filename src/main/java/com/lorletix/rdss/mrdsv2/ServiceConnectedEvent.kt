package com.lorletix.rdss.mrdsv2

import android.os.IBinder
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

/** Event carrying the [IBinder] of a connection to the remote service. */
internal data class ServiceConnectedEvent(val binder: IBinder) : DataClassSuper()
