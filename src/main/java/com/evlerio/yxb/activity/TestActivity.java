/*
 * Empty activity with no layout or behaviour of its own.
 */
package com.evlerio.yxb.activity;

import android.app.Activity;

public class TestActivity extends Activity {
}
