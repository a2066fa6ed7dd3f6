/*
 * Exercises the login screen's server jobs against ReplacementServer. The jobs covered are
 * password and verification-code login, remembering the password, changing and resetting the
 * server address, titles fetched on the first start, and downloading an update package. Screens
 * are built through start, which waits for the start request's AsyncTask to finish so that the
 * titles or version answer never races the test's taps. Results are read back from the shared
 * preferences (UserName, ServerAddr), CommonInfo's static fields and the server's store.
 */
package com.cyvenor.sycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.cyvenor.sycloud.devicereport.ServerUrlSetView;
import com.cyvenor.sycloud.util.CommonInfo;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.ReplacementServer;

/** The login screen's jobs (issue 3) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTestSupport {

	@Test
	public void logsInWithAnAccountOfTheDataFile() {
		LoginActivity login = start(new Intent());
		type(login, R.id.et_login_name, "admin");
		login.findViewById(R.id.tv_login_log).performClick();
		// An empty password is refused before any request; a wrong one is refused by the server
		// with its own message.
		waitForToast("密码不能为空");
		type(login, R.id.et_login_pwd, "654321");
		login.findViewById(R.id.tv_login_log).performClick();
		waitForToast("用户名或密码错误");
		type(login, R.id.et_login_pwd, "123456");
		login.findViewById(R.id.tv_login_log).performClick();
		waitFor(login::isFinishing);
		// A successful login finishes the screen, starts MainActivity and saves the account's
		// display name under UserName.
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("系统管理员", prefs().getString("UserName", null));
	}

	@Test
	public void logsInWithTheVerificationCodeTheServerIssued() {
		LoginActivity login = start(new Intent());
		type(login, R.id.et_login_name, "worker");
		type(login, R.id.et_login_pwd, "888888");
		login.findViewById(R.id.tv_login_log).performClick();
		// This account's password alone is refused until a verification code is supplied.
		waitForToast("验证码错误");
		Button chk = login.findViewById(R.id.btn_login_chk);
		chk.performClick();
		// Both conditions are needed: the store must hold the issued code, and the task must have
		// finished so that the button's countdown label is set.
		waitFor(() -> server.store.vtcodes.containsKey("worker") && login.m_latLoginAsyncTask.getStatus() == AsyncTask.Status.FINISHED);
		assertTrue(chk.getText().toString().matches("\\d+s后重新获取"));
		assertFalse(chk.isEnabled());
		// Types exactly the code the server stored for this account.
		type(login, R.id.et_login_chk, server.store.vtcodes.get("worker"));
		login.findViewById(R.id.tv_login_log).performClick();
		waitFor(login::isFinishing);
		assertEquals("维修员张工", prefs().getString("UserName", null));
	}

	@Test
	public void aRememberedPasswordFillsTheNextStart() {
		LoginActivity login = start(new Intent());
		type(login, R.id.et_login_name, "admin");
		type(login, R.id.et_login_pwd, "123456");
		login.findViewById(R.id.cb_login_rpwd).performClick();
		login.findViewById(R.id.tv_login_log).performClick();
		waitFor(login::isFinishing);
		// the main screen's end keeps a remembered password
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Waits for the main screen's function list to load before ending it, so its end runs on a
		// fully started screen.
		waitFor(() -> CommonInfo.m_lFunInfos.size() > 0);
		waitIdle(main.get());
		main.pause().stop().destroy();
		// The next start reads the remembered account and password back into the fields and
		// re-ticks the checkbox.
		LoginActivity next = start(new Intent());
		assertEquals("admin", ((EditText) next.findViewById(R.id.et_login_name)).getText().toString());
		assertEquals("123456", ((EditText) next.findViewById(R.id.et_login_pwd)).getText().toString());
		assertTrue(((CheckBox) next.findViewById(R.id.cb_login_rpwd)).isChecked());
	}

	@Test
	public void changesTheServerAddressKeepingEarlierOnesAndRestartsOnIt() throws Exception {
		// A second server lets the test tell by which store receives the code whether the new
		// address is in use.
		ReplacementServer other = ReplacementServer.start();
		try {
			LoginActivity login = start(new Intent());
			ServerUrlSetView set = openServerSet(login);
			EditText addr = set.findViewById(R.id.et_serverset_addr);
			// The settings screen opens showing the address currently in use.
			assertEquals(server.base(), addr.getText().toString());
			addr.setText("");
			set.findViewById(R.id.btn_serverset_ok).performClick();
			waitForToast("地址不能为空");
			addr.setText(other.base());
			set.findViewById(R.id.btn_serverset_ok).performClick();
			// An accepted address finishes the settings screen and restarts the login screen.
			assertTrue(set.isFinishing());
			Intent restart = shadowOf(set).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
			// the restarted login screen asks the new server for a code
			LoginActivity again = start(restart);
			type(again, R.id.et_login_name, "worker");
			type(again, R.id.et_login_pwd, "888888");
			again.findViewById(R.id.btn_login_chk).performClick();
			waitFor(() -> other.store.vtcodes.containsKey("worker"));
			// The code request reached only the new server's store.
			assertFalse(server.store.vtcodes.containsKey("worker"));
			// the next change lists the earlier address in the history popup and keeps both
			ServerUrlSetView set2 = openServerSet(again);
			set2.findViewById(R.id.iv_serverset_addr).performClick();
			// The history popup lists the address saved by the earlier change first.
			ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			assertEquals(other.base(), list.getAdapter().getItem(0));
			((EditText) set2.findViewById(R.id.et_serverset_addr)).setText(server.base());
			set2.findViewById(R.id.btn_serverset_ok).performClick();
			// CommonInfo.m_lServers keeps both addresses in the order they were set, and the
			// latest one becomes ServerAddr.
			assertEquals(Arrays.asList(other.base(), server.base()), CommonInfo.m_lServers);
			assertEquals(server.base(), prefs().getString("ServerAddr", null));
		} finally {
			other.stop();
		}
	}

	@Test
	public void theResetLinkAfterAFailedRequestBringsBackTheDefaultAddress() throws Exception {
		ReplacementServer gone = ReplacementServer.start();
		// Starting and then stopping a server gives an address that nothing answers on, so the
		// start request fails.
		gone.stop();
		prefs().edit().putString("ServerAddr", gone.base()).commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TextView reset = login.findViewById(R.id.tv_login_resetserver);
		// A failed start request shows the reset link along with the communication-failure toast.
		waitFor(() -> reset.getVisibility() == View.VISIBLE);
		assertEquals("通信失败，请检查服务器配置及网络等是否正常", ShadowToast.getTextOfLatestToast());
		reset.performClick();
		// The reset link writes CommonInfo.SERVERADDR back as ServerAddr and hides itself.
		assertEquals(CommonInfo.SERVERADDR, prefs().getString("ServerAddr", null));
		assertEquals(View.GONE, reset.getVisibility());
	}

	@Test
	public void anAddressSavedWithoutItsSchemeIsReportedAsAFailedRequest() {
		// The saved address has no scheme, and the start request fails just as it does for an
		// unreachable server.
		prefs().edit().putString("ServerAddr", "127.0.0.1:" + server.port()).commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TextView reset = login.findViewById(R.id.tv_login_resetserver);
		waitFor(() -> reset.getVisibility() == View.VISIBLE);
		assertEquals("通信失败，请检查服务器配置及网络等是否正常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFirstStartShowsTheServersTitlesAndLaterStartsTheSavedOnes() {
		LoginActivity first = start(new Intent());
		assertEquals("设备云服务平台", ((TextView) first.findViewById(R.id.tv_login_info2)).getText().toString());
		assertEquals("现场服务客户端", ((TextView) first.findViewById(R.id.tv_login_info1)).getText().toString());
		// Changes a title setting after the first start; the later screen still shows the title
		// saved at the first start rather than fetching the changed one.
		server.store.find("settings", "KEY", "TITLE1").put("VALUE", "新平台");
		LoginActivity later = start(new Intent());
		assertEquals("设备云服务平台", ((TextView) later.findViewById(R.id.tv_login_info2)).getText().toString());
	}

	@Test
	public void aNewerVersionOnTheServerIsDownloadedAndOfferedForInstall() throws Exception {
		start(new Intent());
		// The first start records the current version, so raising VERSION in the store makes the
		// next start offer the update.
		server.store.find("settings", "KEY", "VERSION").put("VALUE", "2");
		LoginActivity login = start(new Intent());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本，立即更新？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the install starts from the download's thread; the progress dialog closes when the task ends
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null && !login.m_pdProgressDialog.isShowing());
		Intent install = shadowOf(login).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file holds exactly the update package body the server serves for version
		// 2.
		assertEquals("SY update package 2", new String(Files.readAllBytes(CommonInfo.m_fApkFile.toPath()), "UTF-8"));
	}

	@Test
	public void anUpdatePackageTheServerLacksIsReportedAndNotOffered() {
		start(new Intent());
		server.store.find("settings", "KEY", "VERSION").put("VALUE", "3"); // no 3.apk on the server
		LoginActivity login = start(new Intent());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for the download task to end and its progress dialog to close before checking the
		// failure toast and that no install was started.
		waitFor(() -> login.m_uatAsyncTask.getStatus() == AsyncTask.Status.FINISHED && !login.m_pdProgressDialog.isShowing());
		waitForToast("通信失败，请检查服务器配置及网络等是否正常");
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	/** Starts the login screen and waits until its start request (titles or version) has been answered. */
	private static LoginActivity start(Intent intent) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// setup() has already sent the start request; waiting for its task keeps the titles or
		// version answer from arriving in the middle of a test.
		waitFor(() -> login.m_latLoginAsyncTask.getStatus() == AsyncTask.Status.FINISHED);
		return login;
	}

	/** Taps 修改登录地址, opens the screen it starts and switches it to editing. */
	private static ServerUrlSetView openServerSet(LoginActivity login) {
		login.findViewById(R.id.tv_login_ays).performClick();
		Intent it = shadowOf(login).getNextStartedActivity();
		ServerUrlSetView set = Robolectric.buildActivity(ServerUrlSetView.class, it).setup().get();
		// The first tap on the ok button only switches the screen to editing; later taps save the
		// address.
		set.findViewById(R.id.btn_serverset_ok).performClick();
		return set;
	}

	private static void type(LoginActivity login, int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}
}
