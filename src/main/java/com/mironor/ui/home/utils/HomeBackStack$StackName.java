package com.mironor.ui.home.utils;

public enum HomeBackStack$StackName {
    /**
     * Each value string also serves as the fragment tag in transactions.
     */
    Camera("Camera"),
    Publish("Publish"),
    Discovery("Discovery"),
    Self("Self"),
    Nearby("Nearby");

    private String value;

    private HomeBackStack$StackName(String s) {
        value = s;
    }

    public final String getValue() {
        return value;
    }
}
