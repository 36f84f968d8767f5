package com.lorletix.rdss.msft

import android.os.IBinder
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

/** Contains a [binder] to the service. */
data class ServiceConnectedEvent(val binder: IBinder) : DataClassSuper()
