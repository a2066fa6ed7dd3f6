/*
 * The host's part of the start command (not a test): Robolectric hosts the app as a device would. It
 * starts the replacement server from stubs/server with its data file, saves its address as the app's
 * server address, starts LoginActivity and saves a screenshot of the screen it shows.
 *   mvn -q test -Dtest=StartApp [-Dport=8086] [-Dscreenshot=login.png]
 */
package stubhost;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import com.cyvenor.sycloud.AppTestSupport;
import com.cyvenor.sycloud.LoginActivity;
import com.cyvenor.sycloud.R;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		ReplacementServer server = new ReplacementServer(Integer.getInteger("port", 0),
				Paths.get(System.getProperty("data", ReplacementServer.DEFAULT_DATA)));
		System.out.println("replacement server on " + server.base());
		RuntimeEnvironment.getApplication().getSharedPreferences("commoninfo", 0).edit()
				.putString("ServerAddr", server.base()).commit();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TextView title = (TextView) login.findViewById(R.id.tv_login_info2);
		AppTestSupport.waitFor(() -> title.getText().length() > 0);
		View root = login.getWindow().getDecorView().getRootView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		String file = System.getProperty("screenshot", "login.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot of " + login.getClass().getSimpleName() + " saved to " + Paths.get(file).toAbsolutePath());
		server.stop();
	}
}
