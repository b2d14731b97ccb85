/*
 * Declares a final class that has no fields or methods.
 */
package com.baidu.vslib.resource;

public final class ResourceHolder {
}
