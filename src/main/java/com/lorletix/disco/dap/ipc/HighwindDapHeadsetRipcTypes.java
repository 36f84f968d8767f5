/*
 * Empty abstract class marked with the runtime IPC Reflect annotation.
 */
package com.lorletix.disco.dap.ipc;

import com.lorletix.runtimeipc.Annotations;

@Annotations.Reflect
public abstract class HighwindDapHeadsetRipcTypes {}
