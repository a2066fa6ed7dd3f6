/*
 * Stand-in for the app's server, which can't be had here: a small working replacement built on the
 * JDK's own HTTP server. It keeps its records in memory (Store), seeded from stubs/server/data.txt,
 * answers every Action the app posts to <base>/MobileAPI/Proxy.aspx from that store, and serves the
 * app's other requests (uploaded files, uploads, the update package, the web pages).
 * Run: java -cp <test classes> stubserver.ReplacementServer <port> [data file]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ReplacementServer {
	public static final String DEFAULT_DATA = "stubs/server/data.txt";

	/** An Action answers one request from the store. */
	public interface Action {
		Reply handle(Store store, Req req);
	}

	/** A page answers with HTML drawn from the store; query holds the URL's parameters and those of a posted form. */
	public interface Page {
		String render(Store store, Map<String, String> query);
	}

	public final Store store;
	private final HttpServer server;
	private final Map<String, Action> actions = new HashMap<>();
	private final Map<String, Page> pages = new HashMap<>();

	public ReplacementServer(int port, Path data) throws IOException {
		store = Store.load(data);
		LoginActions.register(actions);
		DeviceActions.register(actions, pages);
		BookActions.register(actions);
		AlarmMaintainActions.register(actions, pages);
		ConfirmActions.register(actions);
		RepairActions.register(actions);
		ReportActions.register(actions);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "replacement-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	/** Starts on a free port of 127.0.0.1 with the data file of the checkout. */
	public static ReplacementServer start() throws IOException {
		return new ReplacementServer(0, Paths.get(DEFAULT_DATA));
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The address the app saves as ServerAddr. */
	public String base() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			if (path.endsWith("/MobileAPI/Proxy.aspx")) {
				Reply reply = answer(new String(body, StandardCharsets.UTF_8));
				if (reply.cookie != null) {
					ex.getResponseHeaders().add("Set-Cookie", reply.cookie);
				}
				send(ex, 200, "application/json; charset=utf-8", reply.toJson().getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/MobileAPI/UploadFile.ashx")) {
				Multipart mp = Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
				String name = mp.fields.getOrDefault("fileName", mp.fileName);
				if (name == null || mp.file == null) {
					send(ex, 200, "application/json", "{\"Result\":false}".getBytes(StandardCharsets.UTF_8));
				} else {
					store.putFile(Paths.get(name).getFileName().toString(), mp.file);
					send(ex, 200, "application/json", "{\"Result\":true}".getBytes(StandardCharsets.UTF_8));
				}
			} else if (path.contains("/UserUploadFiles/")) {
				byte[] file = store.file(path.substring(path.lastIndexOf('/') + 1));
				if (file == null) send(ex, 404, "text/plain", new byte[0]);
				else send(ex, 200, "application/octet-stream", file);
			} else if (path.matches(".*/MobileAPI/\\d+\\.apk")) {
				String version = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
				byte[] apk = version.equals(store.setting("VERSION")) ? store.file(version + ".apk") : null;
				if (apk == null) send(ex, 404, "text/plain", new byte[0]);
				else send(ex, 200, "application/vnd.android.package-archive", apk);
			} else {
				Page page = null;
				for (Map.Entry<String, Page> e : pages.entrySet()) {
					if (path.endsWith(e.getKey())) page = e.getValue();
				}
				if (page == null) {
					send(ex, 404, "text/plain", new byte[0]);
				} else {
					Map<String, String> query = query(ex.getRequestURI().getRawQuery());
					query.putAll(query(new String(body, StandardCharsets.UTF_8)));
					String html = page.render(store, query);
					send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Parses the XML body and hands it to its Action; every answer is HTTP 200 with the JSON envelope. */
	Reply answer(String xml) {
		Req req = Req.parse(xml);
		if (req == null) return Reply.error("请求格式错误");
		Action action = actions.get(req.action);
		if (action == null) return Reply.error("不支持的操作：" + req.action);
		try {
			synchronized (store) {
				return action.handle(store, req);
			}
		} catch (Reply.Failure f) {
			return Reply.error(f.getMessage());
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw == null) return q;
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
					URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		Path data = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA);
		if (!Files.exists(data)) throw new IOException("no data file " + data);
		ReplacementServer s = new ReplacementServer(port, data);
		System.out.println("replacement server on " + s.base());
		Thread.currentThread().join();
	}
}
