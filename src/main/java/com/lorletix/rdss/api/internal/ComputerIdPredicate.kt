/*
 * Matches a remote computer whose serverUri equals the given computerId exactly, so the id is
 * compared against server URIs.
 */
package com.lorletix.rdss.api.internal

import com.lorletix.rdss.model.computer.MrdsRemoteComputer

import java.util.function.Predicate

internal class ComputerIdPredicate(private val computerId: String) :
    Predicate<MrdsRemoteComputer> {

  override fun test(computer: MrdsRemoteComputer): Boolean {
    return computer.serverUri == computerId
  }
}
