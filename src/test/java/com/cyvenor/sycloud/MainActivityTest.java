/*
 * Runs MainActivity under Robolectric for a saved admin login and checks two things. The first is
 * that the panel holds one view of each module type, with only the main view visible. The second
 * is that a reply whose error text is "null", and a handler message arriving after the activity
 * reference is gone, both pass without a toast. The second test waits for the function list and
 * for the activity to go idle before it drives the reply path by hand.
 */
package com.cyvenor.sycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.HttpAsyncTask;
import com.cyvenor.sycloud.view.MainView;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {
	@Test
	public void startsWithEveryModuleViewAndShowsOnlyTheMainView() {
		savedLogin("admin", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FrameLayout pannel = main.findViewById(R.id.fl_pannel);
		// The panel must hold 29 children; the set size check below makes each a different class,
		// so no module view is added twice.
		assertEquals(29, pannel.getChildCount());
		Set<Class<?>> kinds = new HashSet<>();
		for (int i = 0; i < pannel.getChildCount(); i++) {
			View v = pannel.getChildAt(i);
			kinds.add(v.getClass());
			// The class name is the assertion message, so a failure names the view whose
			// visibility is wrong: MainView must be VISIBLE and every other view INVISIBLE.
			assertEquals(v.getClass().getSimpleName(), v instanceof MainView ? View.VISIBLE : View.INVISIBLE, v.getVisibility());
		}
		assertEquals(29, kinds.size());
		assertTrue(main.m_mView.isShown());
	}

	@Test
	public void aReplyWhoseErrorIsTheTextNullIsNoErrorAndALateMessageIsDropped() throws Exception {
		savedLogin("admin", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> CommonInfo.m_lFunInfos.size() > 0);
		waitIdle(main);
		// ERROR parsed from the reply text "null" is a new String, not the literal
		main.m_rInfo.m_strError = new String("null");
		// onPostExecute is reached by reflection because it is not public; calling it with the
		// error text feeds that text through the same path a finished request takes, and the test
		// then expects no toast.
		Method done = HttpAsyncTask.class.getDeclaredMethod("onPostExecute", String.class);
		done.setAccessible(true);
		done.invoke(new HttpAsyncTask(main, false), main.m_rInfo.m_strError);
		waitFor(() -> true);
		assertNull(ShadowToast.getTextOfLatestToast());
		// a message handled after the screen has been collected
		main.m_mhHandle.wrActivityReference.clear();
		main.m_mhHandle.handleMessage(Message.obtain(main.m_mhHandle, 2));
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
