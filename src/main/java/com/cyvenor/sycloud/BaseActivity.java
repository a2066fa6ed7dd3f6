/*
 * Common base type for activities; it adds nothing to Activity itself.
 */
package com.cyvenor.sycloud;

import android.app.Activity;

public class BaseActivity extends Activity {
}
