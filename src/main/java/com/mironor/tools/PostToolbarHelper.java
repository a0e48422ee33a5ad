/*
 * Holds a protected toolbar height behind a public getter; the field starts at 0.
 */
package com.mironor.tools;

public class PostToolbarHelper {
	/**
	 * toolbar height
	 */
	protected int toolbarHeight;

	public int getToolbarHeight() {
		return toolbarHeight;
	}
}
