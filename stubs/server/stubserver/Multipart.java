/* Part of the replacement server (stand-in, see ReplacementServer): reads a multipart/form-data upload. */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class Multipart {
	public final Map<String, String> fields = new LinkedHashMap<>();
	public String fileName;
	public byte[] file;

	public static Multipart parse(String contentType, byte[] body) {
		Multipart mp = new Multipart();
		if (contentType == null || !contentType.contains("boundary=")) return mp;
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int partStart = pos + delim.length + 2;
			int next = indexOf(body, delim, partStart);
			if (next < 0 || partStart >= body.length) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			if (headEnd < 0 || headEnd > next) break;
			String head = new String(body, partStart, headEnd - partStart, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name");
			String file = attr(head, "filename");
			if (file != null) {
				mp.fileName = file;
				mp.file = data;
			} else if (name != null) {
				mp.fields.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
		return mp;
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) i = head.indexOf(";" + key + "=\"");
		if (i < 0) return null;
		int s = i + key.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}
}
