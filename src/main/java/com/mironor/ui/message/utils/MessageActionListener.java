/*
 * Empty listener interface that declares no methods.
 */
package com.mironor.ui.message.utils;

public interface MessageActionListener {
}
