/*
 * Holds one public String swipeName with no setter, readable directly or through getSwipeName.
 */
package com.mironor.eventbus.events;

public class HomeSwipeEvent {
    public String swipeName;

    public HomeSwipeEvent(String swipeName){
        this.swipeName = swipeName;
    }

    public String getSwipeName() {
        return swipeName;
    }
}
