/*
 * Defines the closed set of client connection events, so a when over SystemEvent can cover all
 * four classes without an else branch.
 */
package com.lorletix.runtimeipc

public sealed interface SystemEvent {
  /**
   * Extended connect event that adds process details and uid to the basic ClientConnected fields.
   */
  public class ClientConnectedExt(
    public val clientId: Int,
    public val packageName: String,
    public val processName: String,
    public val processNameWithPid: String,
    public val processId: Int,
    public val uid: Int
  ) :
      SystemEvent

  /**
   * Disconnect counterpart that also carries client name, active transport name and session id.
   */
  public class ClientDisconnectedExt(
    public val clientId: Int,
    public val packageName: String,
    public val processName: String,
    public val processNameWithPid: String,
    public val processId: Int,
    public val uid: Int,
    public val clientName: String,
    public val activeTransportName: String,
    public val sessionId: String
  ) :
      SystemEvent

  public class ClientConnected(
    public val clientId: Int,
    public val packageName: String,
    public val processName: String
  ) :
      SystemEvent

  public class ClientDisconnected(
    public val clientId: Int,
    public val packageName: String,
    public val processName: String
  ) :
      SystemEvent
}
