package com.lorletix.rdss.mrdsv2

/** Signals an error occurred while binding to the remote service. */
class BindServiceException(message: String) : RuntimeException(message)
