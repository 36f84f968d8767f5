package com.lorletix.os.structuredlogger.events.oculusremotedesktoppanelappusereventevent;

// empty definitions for semantic types
public class SemanticTypes {
}
