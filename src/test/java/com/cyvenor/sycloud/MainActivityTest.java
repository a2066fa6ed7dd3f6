package com.cyvenor.sycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import com.cyvenor.sycloud.view.MainView;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {
	@Test
	public void startsWithEveryModuleViewAndShowsOnlyTheMainView() {
		savedLogin("admin", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FrameLayout pannel = main.findViewById(R.id.fl_pannel);
		assertEquals(29, pannel.getChildCount());
		Set<Class<?>> kinds = new HashSet<>();
		for (int i = 0; i < pannel.getChildCount(); i++) {
			View v = pannel.getChildAt(i);
			kinds.add(v.getClass());
			assertEquals(v.getClass().getSimpleName(), v instanceof MainView ? View.VISIBLE : View.INVISIBLE, v.getVisibility());
		}
		assertEquals(29, kinds.size());
		assertTrue(main.m_mView.isShown());
	}
}
