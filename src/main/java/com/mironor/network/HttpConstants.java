/*
 * An empty public class with no fields, constructors or methods.
 */
package com.mironor.network;

public class HttpConstants {
}
