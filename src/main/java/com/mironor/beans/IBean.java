/*
 * Base type for beans that expose a string uuid through getUuid.
 */
package com.mironor.beans;

public abstract class IBean {

    public abstract String getUuid();

}
