/* Part of the replacement server (stand-in, see ReplacementServer): one parsed <Data> request. */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
	public String action;
	/** Top-level text children, first occurrence of each tag. */
	public final Map<String, String> f = new LinkedHashMap<>();
	/** Top-level children that hold elements (PART, FILE, CMDPARA), each occurrence in order. */
	public final Map<String, List<Map<String, String>>> groups = new LinkedHashMap<>();

	public String get(String tag) {
		String v = f.get(tag);
		return v == null ? "" : v;
	}

	public List<Map<String, String>> group(String tag) {
		return groups.getOrDefault(tag, new ArrayList<>());
	}

	/**
	 * Lenient scan of the top-level children of <Data>: the app inserts many values unescaped, so
	 * only the five XML entities are decoded and a stray '&' or '<' inside a value is kept as text.
	 */
	public static Req parse(String xml) {
		int start = xml.indexOf("<Data>");
		int end = xml.lastIndexOf("</Data>");
		if (start < 0 || end < start) return null;
		Req req = new Req();
		Map<String, String> top = new LinkedHashMap<>();
		scan(xml.substring(start + 6, end), top, req.groups);
		req.f.putAll(top);
		req.action = top.get("Action");
		return req.action == null ? null : req;
	}

	private static void scan(String s, Map<String, String> texts, Map<String, List<Map<String, String>>> groups) {
		int i = 0;
		while (true) {
			int open = s.indexOf('<', i);
			if (open < 0) return;
			int close = s.indexOf('>', open);
			if (close < 0) return;
			String tag = s.substring(open + 1, close);
			if (tag.isEmpty() || tag.startsWith("/") || !tag.matches("[A-Za-z0-9_]+/?")) {
				i = open + 1;
				continue;
			}
			if (tag.endsWith("/")) {
				texts.putIfAbsent(tag.substring(0, tag.length() - 1), "");
				i = close + 1;
				continue;
			}
			String endTag = "</" + tag + ">";
			int stop = s.indexOf(endTag, close);
			if (stop < 0) return;
			String inner = s.substring(close + 1, stop);
			if (groups != null && inner.matches("(?s)\\s*<[A-Za-z].*</[A-Za-z0-9_]+>\\s*")) {
				Map<String, String> child = new LinkedHashMap<>();
				scan(inner, child, null);
				groups.computeIfAbsent(tag, k -> new ArrayList<>()).add(child);
			} else {
				texts.putIfAbsent(tag, unescape(inner));
			}
			i = stop + endTag.length();
		}
	}

	static String unescape(String v) {
		return v.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&apos;", "'").replace("&amp;", "&");
	}
}
