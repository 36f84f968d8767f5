package com.lorletix.os.structuredlogger.events.oculusremotedesktoppanelappusereventevent;

// empty definitions for struct types
public class StructTypes {
}
