package com.facebook.quicklog

import java.util.concurrent.Executor

/** Interface around a background executor. */
interface BackgroundExecution : Executor
