/*
 * Empty activity base whose only behavior is what it inherits from StatActivity.
 */
package com.baidu.vslib.app;

import com.baidu.mobstat.StatActivity;

public class BaseActivity extends StatActivity { }
