/*
 * Declares one callback that takes a result object and a string naming its source.
 */
package com.lorletix.rdss.interfaces.errorhandler

import com.lorletix.rdss.model.rdssresult.AbstractRdssResult

interface IRdssErrorHandler {
  fun accept(rdssResult: AbstractRdssResult, errorSource: String)
}
