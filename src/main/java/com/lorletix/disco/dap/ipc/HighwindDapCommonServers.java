/*
 * Declares an empty abstract class; it holds no members, state or code.
 */
package com.lorletix.disco.dap.ipc;

public abstract class HighwindDapCommonServers {
}
