package com.lorletix.common.intentutils

import android.content.Intent

/** An [Intent] paired with the [IntentType] that tells what kind of component it is meant for. */
internal data class TypedIntent(private var intent: Intent, private var type: IntentType)
