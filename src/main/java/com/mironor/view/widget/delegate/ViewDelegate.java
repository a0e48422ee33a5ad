package com.mironor.view.widget.delegate;

/**
 * Marker interface for view delegates.
 */
public interface ViewDelegate {

}
