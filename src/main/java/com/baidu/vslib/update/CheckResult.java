/*
 * The outcome of one version check, returned by UpdateChecker.parseVersion and acted on by
 * CheckTask.
 */
package com.baidu.vslib.update;

/** 检查的结果数据*/
public enum CheckResult {
    ERROR_CHECK_VERSION, ALREADY_UP_TO_DATE, NEWER_VERSION_FOUND_MINOR, NEWER_VERSION_FOUND_MAJOR, NEWER_VERSION_FOUND_FORCE
}
