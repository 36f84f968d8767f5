/*
 * An empty class in this event package, with no fields or methods.
 */
package com.lorletix.os.structuredlogger.events.oculusremotedesktopmsftstreamingevent;

public class EnumTypes {
}
