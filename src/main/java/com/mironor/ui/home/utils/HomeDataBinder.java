/*
 * Declares HomeDataBinder as a public class with no members.
 */
package com.mironor.ui.home.utils;

public class HomeDataBinder {
}
