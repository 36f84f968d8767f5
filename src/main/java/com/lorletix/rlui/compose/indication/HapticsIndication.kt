package com.lorletix.rlui.compose.indication

import androidx.compose.foundation.IndicationNodeFactory

/** RL implementation of the Indication factory. */
val HapticsIndication: IndicationNodeFactory = HapticsIndicationFactory
