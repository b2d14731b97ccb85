/*
 * Declares an empty interface; implementing it adds no methods.
 */
package com.lanrimex.lepai.util;

public interface Marker {
}
