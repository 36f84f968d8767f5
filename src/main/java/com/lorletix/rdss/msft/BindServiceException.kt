package com.lorletix.rdss.msft

/** Exception thrown when the service fails to bind. */
class BindServiceException(message: String) : RuntimeException(message)
