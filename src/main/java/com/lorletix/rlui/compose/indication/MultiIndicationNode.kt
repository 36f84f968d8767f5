package com.lorletix.rlui.compose.indication

import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DelegatingNode

/**
 * Custom Indication Modifier Node that delegates its drawing capabilities to a [List] of
 * [DelegatableNode]s.
 */
internal class MultiIndicationNode(sequence: List<DelegatableNode>) : DelegatingNode() {
  init {
    for (indication in sequence) {
      // Delegates are added in list order and share this node's lifecycle.
      delegate(indication)
    }
  }
}
