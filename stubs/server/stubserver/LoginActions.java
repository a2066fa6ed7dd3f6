/* Part of the replacement server (stand-in, see ReplacementServer): the Actions of the login screen and of the main screen's start. */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

class LoginActions {
	private static final Random RANDOM = new Random();

	static void register(Map<String, ReplacementServer.Action> a) {
		a.put("GETTITLE", (s, r) -> {
			Reply reply = Reply.ok();
			reply.info = s.setting("TITLE1");
			reply.info1 = s.setting("TITLE2");
			return reply;
		});
		a.put("GETVERSION", (s, r) -> {
			Reply reply = Reply.ok();
			reply.guid = s.setting("VERSION");
			return reply;
		});
		a.put("GETVTCODE", (s, r) -> {
			Map<String, String> u = s.user(r);
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			s.vtcodes.put(u.get("USERID"), code);
			System.out.println("verification code for " + u.get("USERID") + ": " + code);
			Reply reply = Reply.ok();
			reply.cookie = "SessionId=" + Store.newGuid() + "; path=/";
			return reply;
		});
		a.put("LOGIN", (s, r) -> {
			Map<String, String> u = s.user(r);
			if ("1".equals(u.get("NEEDCODE")) && !r.get("VTCODE").equals(s.vtcodes.get(u.get("USERID")))) {
				throw new Reply.Failure("验证码错误");
			}
			s.vtcodes.remove(u.get("USERID"));
			Reply reply = Reply.ok();
			reply.guid = u.get("GUID");
			reply.xml = u.get("NAME");
			reply.info = u.get("PREDAYS");
			reply.cookie = "SessionId=" + Store.newGuid() + "; path=/";
			return reply;
		});
		a.put("GETMODULE", (s, r) -> {
			List<String> codes = Arrays.asList(s.user(r).get("MODULES").split(","));
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> m : s.table("modules")) {
				if (codes.contains(m.get("MCODE"))) rows.add(m);
			}
			rows.sort((x, y) -> Integer.parseInt(x.get("MSORT")) - Integer.parseInt(y.get("MSORT")));
			return Reply.records(rows, "MCODE", "MDESC", "MNAME", "MSORT", "MRNAME", "APPADDR", "WEBADDR");
		});
		// The four counters of the main screen's badges, each filtered by the DID and CNAME search texts.
		a.put("GETMICOUNT", (s, r) -> count(s, r, "maintain", row -> "0".equals(row.get("STATE"))
				&& Store.daysFromToday(row.get("SERVICETIME")) <= predays(r)));
		// 维保确认 lists maintenance and repairs awaiting confirmation
		a.put("GETMRCOUNT", (s, r) -> count(matching(s, r, "maintain", row -> "1".equals(row.get("STATE")))
				+ matching(s, r, "repairs", row -> "1".equals(row.get("RSTATE")))));
		a.put("GETALCOUNT", (s, r) -> {
			String since = s.user(r).get("CHECKTIME");
			return count(s, r, "alarms", row -> row.get("BTIME").compareTo(since) > 0);
		});
		// the rejected repairs of 维修记录's 退单 list
		a.put("GETRRCOUNT", (s, r) -> count(s, r, "repairs", row -> "3".equals(row.get("RSTATE"))));
	}

	/** PREDAYS is free text in the app: a number of days, anything else counts as 0. */
	static int predays(Req r) {
		try {
			return Integer.parseInt(r.get("PREDAYS").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Reply count(Store s, Req r, String table, java.util.function.Predicate<Map<String, String>> rule) {
		return count(matching(s, r, table, rule));
	}

	/** How many rows of the table follow the rule and belong to a device the DID and CNAME texts match. */
	private static int matching(Store s, Req r, String table, java.util.function.Predicate<Map<String, String>> rule) {
		s.user(r);
		int n = 0;
		for (Map<String, String> row : s.table(table)) {
			if (rule.test(row) && s.deviceMatches(row.get("DGUID"), r.get("DID"), r.get("CNAME"))) n++;
		}
		return n;
	}

	private static Reply count(int n) {
		Reply reply = Reply.ok();
		reply.info = String.valueOf(n);
		return reply;
	}
}
