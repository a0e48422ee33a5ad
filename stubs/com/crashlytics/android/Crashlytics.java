/*
 * Stand-in for the Crashlytics crash-reporting kit, which no registry serves. It reports nothing
 * anywhere: handed to Fabric.with, it only takes part in the kit list.
 */
package com.crashlytics.android;

public class Crashlytics {
}
