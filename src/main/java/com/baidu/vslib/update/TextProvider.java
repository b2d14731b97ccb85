/*
 * Declares getters for a title text and an application name.
 */
package com.baidu.vslib.update;

public interface TextProvider {

    String getTitle();

    String getAppName();
}
