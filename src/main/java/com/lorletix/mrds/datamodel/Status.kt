/*
 * Two activity states, each with an explicit integer value.
 */
package com.lorletix.mrds.datamodel

enum class Status(val value: Int) {
  ACTIVE(0),
  INACTIVE(1);

  companion object
}
