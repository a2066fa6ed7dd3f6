/*
 * Part of the replacement server (stand-in, see ReplacementServer): the in-memory records, seeded from
 * the plain data file. Each "[table]" line starts a table; its next line names the columns and every
 * following line is one row, tab-separated, until the next table. Lines starting with # are comments.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {
	private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/** Verification codes issued by GETVTCODE, by USERID. */
	public final Map<String, String> vtcodes = new HashMap<>();

	public static Store load(Path data) throws IOException {
		Store s = new Store();
		List<Map<String, String>> rows = null;
		String[] columns = null;
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.isBlank()) continue;
			if (line.startsWith("[") && line.endsWith("]")) {
				rows = s.table(line.substring(1, line.length() - 1));
				columns = null;
			} else if (columns == null) {
				columns = line.split("\t");
			} else {
				String[] cells = line.split("\t", -1);
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < columns.length; i++) row.put(columns[i], i < cells.length ? date(cells[i]) : "");
				rows.add(row);
			}
		}
		for (Map<String, String> f : s.table("uploads")) {
			s.files.put(f.get("NAME"), f.get("CONTENT").getBytes(StandardCharsets.UTF_8));
		}
		return s;
	}

	/** "today", "today+N" or "today-N", with an optional "THH:mm:ss", as a date of the form the replies use. */
	static String date(String cell) {
		Matcher m = Pattern.compile("today([+-]\\d+)?(T\\d\\d:\\d\\d:\\d\\d)?").matcher(cell);
		if (!m.matches()) return cell;
		Calendar c = Calendar.getInstance();
		if (m.group(1) != null) c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + (m.group(2) == null ? "T00:00:00" : m.group(2));
	}

	public synchronized List<Map<String, String>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The rows of a table whose column equals the value. */
	public List<Map<String, String>> where(String table, String column, String value) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> row : table(table)) {
			if (value != null && value.equals(row.get(column))) out.add(row);
		}
		return out;
	}

	public Map<String, String> find(String table, String column, String value) {
		List<Map<String, String>> rows = where(table, column, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public String setting(String key) {
		Map<String, String> row = find("settings", "KEY", key);
		return row == null ? null : row.get("VALUE");
	}

	/** The user whose USERID and PWD the request carries; otherwise the request fails. */
	public Map<String, String> user(Req req) {
		Map<String, String> u = find("users", "USERID", req.get("USERID"));
		if (u == null || !u.get("PWD").equals(req.get("PWD"))) throw new Reply.Failure("用户名或密码错误");
		return u;
	}

	/** A new record key: 32 upper-case hex digits. */
	public static String newGuid() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	/** Now as the replies write dates: yyyy-MM-ddTHH:mm:ss. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}

	public void putFile(String name, byte[] data) {
		files.put(name, data);
	}

	public byte[] file(String name) {
		return files.get(name);
	}

	/** Whole days from today to a reply date (yyyy-MM-ddTHH:mm:ss or yyyy-MM-dd); negative when past. */
	public static long daysFromToday(String date) {
		try {
			Date day = new SimpleDateFormat("yyyy-MM-dd").parse(date.substring(0, 10));
			Date today = new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			return Math.round((day.getTime() - today.getTime()) / 86400000.0);
		} catch (java.text.ParseException | StringIndexOutOfBoundsException e) {
			throw new Reply.Failure("日期格式错误：" + date);
		}
	}

	/**
	 * Whether the device matches the DID and CNAME search texts (contained; empty matches all). The app
	 * sends an unset search text as "null".
	 */
	public boolean deviceMatches(String dguid, String did, String cname) {
		Map<String, String> d = find("devices", "DGUID", dguid);
		return d != null && d.get("DID").contains(blank(did)) && d.get("CNAME").contains(blank(cname));
	}

	static String blank(String text) {
		return text == null || text.equals("null") ? "" : text.trim();
	}
}
