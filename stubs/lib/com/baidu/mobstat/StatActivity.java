// Stand-in for Baidu's analytics activity base (com.baidu.mobstat.StatActivity): a plain Activity.
package com.baidu.mobstat;

import android.app.Activity;

public class StatActivity extends Activity {
}
