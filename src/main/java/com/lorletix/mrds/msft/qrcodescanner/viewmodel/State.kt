/*
 * Values of QRCodeReaderState's flow; the view model treats CLOSE as true.
 */
package com.lorletix.mrds.msft.qrcodescanner.viewmodel

enum class State {
  DEFAULT,
  CLOSE
}
