/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.mironor.eventbus.events;

public class SharePostEvent {
}
