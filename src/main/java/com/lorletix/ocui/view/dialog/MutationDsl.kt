package com.lorletix.ocui.view.dialog

/**
 * DSL Marker for Mutation Blocks
 *
 * Ensures that each property can only be mutated within one mutator.  Helpful
 * as it ensures that any mutations are in fact self-contained to a single
 * lambda.
 */
@DslMarker @Retention annotation class MutationDsl
