/*
 * Empty class with no fields, methods or nested types.
 */
package com.lorletix.os.structuredlogger.events.oculusmrdsserviceeventsevent;

public class SemanticTypes {}
