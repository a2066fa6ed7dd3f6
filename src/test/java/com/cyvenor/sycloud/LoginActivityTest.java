/*
 * Checks that the login screen fills its title from its start request and refuses an empty
 * account, and that its handler drops messages once its weak activity reference is cleared.
 */
package com.cyvenor.sycloud;

import static org.junit.Assert.assertEquals;

import android.os.Message;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {
	@Test
	public void startsWithItsLayoutAndRefusesAnEmptyAccount() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TextView title = login.findViewById(R.id.tv_login_info2);
		waitFor(() -> title.getText().length() > 0);
		login.findViewById(R.id.tv_login_log).performClick();
		waitForToast("账号不能为空");
		assertEquals("获取验证码", ((TextView) login.findViewById(R.id.btn_login_chk)).getText().toString());
		// a message handled after the screen has been collected is dropped
		login.m_mhHandle.wrActivityReference.clear();
		login.m_mhHandle.handleMessage(Message.obtain(login.m_mhHandle, 11));
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
	}
}
