/*
 * Declares a class in the tools package with no fields or methods.
 */
package com.mironor.tools;

public class CrashLogUtil {
}
