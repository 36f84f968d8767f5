/*
 * Empty class, declaring no members of any kind.
 */
package com.lorletix.os.structuredlogger.events.oculusmrdsserviceeventsevent;

public class StructTypes {}
