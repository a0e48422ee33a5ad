package com.mironor.eventbus.events;

/**
 * 隐藏键盘
 */
public class HideSoftInputEvent {
}
