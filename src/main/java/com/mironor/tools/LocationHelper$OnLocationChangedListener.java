package com.mironor.tools;

/**
 * 定位监听
 * 
 */
public interface LocationHelper$OnLocationChangedListener {
}
