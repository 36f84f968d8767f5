/*
 * Declares an empty class in this package, with no fields or methods.
 */
package com.lorletix.os.structuredlogger.events.oculusremotedesktoppanelappusereventevent;

public class EnumTypes {
}
