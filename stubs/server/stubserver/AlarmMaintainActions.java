/* Part of the replacement server (stand-in, see ReplacementServer): alarms, maintenance and statistics. */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AlarmMaintainActions {
	/** Maintenance records: R opens each; the repair fields stay empty (the confirmation list reads both kinds). */
	static final String[] MAINTAIN_FIELDS = {"ASGUID", "DID", "DGUID", "CNAME", "USEPLACE", "WAY1", "WAY2", "SERVICETIME", "MINAME",
			"MIGUID", "PERSONNAME", "OPERATOR", "OPERATEDATE", "REJECTREASON", "DRGUID", "ERRGUID", "ERRDESC", "ERRNAME", "REASON",
			"HANDLE", "REPORTIME", "REPORTER", "FINISHTIME", "REPAIRPERSON", "PARTREPLACE", "RSTATE"};

	static void register(Map<String, ReplacementServer.Action> a, Map<String, ReplacementServer.Page> pages) {
		// Due maintenance: not yet disposed (STATE 0) and due within PREDAYS days (overdue included).
		a.put("GETMAINTAIN", (s, r) -> {
			s.user(r);
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> m : s.where("maintain", "STATE", "0")) {
				if (Store.daysFromToday(m.get("SERVICETIME")) <= LoginActions.predays(r) && s.deviceMatches(m.get("DGUID"), r.get("DID"), r.get("CNAME"))) {
					rows.add(maintainRow(s, m));
				}
			}
			return Reply.records(rows, MAINTAIN_FIELDS);
		});
		// Maintenance in one state: 1 disposed and awaiting confirmation, 2 confirmed, 3 rejected.
		a.put("GETMAINTAINDISPOSED", (s, r) -> {
			s.user(r);
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> m : s.where("maintain", "STATE", r.get("STATE"))) {
				if (s.deviceMatches(m.get("DGUID"), r.get("DID"), r.get("CNAME"))) rows.add(maintainRow(s, m));
			}
			return Reply.records(rows, MAINTAIN_FIELDS);
		});
		a.put("GETMAINTAINDETAIL", (s, r) -> {
			s.user(r);
			Map<String, String> m = s.find("maintain", "MIGUID", r.get("MIGUID"));
			if (m == null) throw new Reply.Failure("保养项目不存在");
			Map<String, String> row = new LinkedHashMap<>(m);
			row.put("REMARK", m.get("MIDESC"));
			return Reply.records(List.of(row), "MIGUID", "MINAME", "REMARK");
		});
		// The due item of the device is done on MDATE by the user: it awaits confirmation (STATE 1) with
		// the user as PERSONNAME and MDATE as SERVICETIME, which the lists show as 处理人员 and 处理时间,
		// and the user and now as OPERATOR and OPERATEDATE.
		a.put("DISPOSEMAINTAIN", (s, r) -> {
			Map<String, String> u = s.user(r);
			Map<String, String> due = null;
			for (Map<String, String> m : s.where("maintain", "DGUID", r.get("DGUID"))) {
				if (m.get("MIGUID").equals(r.get("MIGUID")) && "0".equals(m.get("STATE"))) due = m;
			}
			if (due == null) throw new Reply.Failure("该保养项目不在待处理状态");
			String day = day(r.get("MDATE"));
			due.put("STATE", "1");
			due.put("PERSONNAME", u.get("NAME"));
			due.put("SERVICETIME", day + "T00:00:00");
			due.put("OPERATOR", u.get("NAME"));
			due.put("OPERATEDATE", Store.now());
			return Reply.ok();
		});
		// The alarms up to the end day ETIME (inclusive), newest first.
		a.put("GETALARM", (s, r) -> {
			s.user(r);
			String end = day(r.get("ETIME"));
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> al : s.table("alarms")) {
				if (al.get("BTIME").substring(0, 10).compareTo(end) <= 0 && s.deviceMatches(al.get("DGUID"), r.get("DID"), r.get("CNAME"))) {
					rows.add(al);
				}
			}
			rows.sort((x, y) -> y.get("BTIME").compareTo(x.get("BTIME")));
			return Reply.records(rows, "BTIME", "TOTALSECONDS", "ALARMDESC", "ERRCODE", "DID", "CNAME");
		});
		// The user has seen the alarms: GETALCOUNT counts only those after this time.
		a.put("RECORDCHECKTIME", (s, r) -> {
			s.user(r).put("CHECKTIME", Store.now());
			return Reply.ok();
		});
		a.put("GETCHARTLIST", (s, r) -> {
			s.user(r);
			return Reply.records(s.where("charts", "MCODE", r.get("MCODE")), "FNAME", "DISPLAYURL");
		});
		pages.put("/Stat/Alarm.html", (s, q) -> perDevice(s, "alarms", "报警次数统计", "报警次数"));
		pages.put("/Stat/Repair.html", (s, q) -> perDevice(s, "repairs", "维修次数统计", "维修次数"));
	}

	/** A day the app writes as yyyy-M-d, as yyyy-MM-dd. */
	static String day(String text) {
		try {
			SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d");
			in.setLenient(false);
			return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(text));
		} catch (ParseException e) {
			throw new Reply.Failure("日期格式错误：" + text);
		}
	}

	/** A statistics page: the number of records of the table per device, and their total. */
	static String perDevice(Store s, String table, String title, String column) {
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(title)
				.append("</title></head><body><h3>").append(title).append("</h3><table border=\"1\"><tr><th>设备编号</th><th>客户名称</th><th>")
				.append(column).append("</th></tr>");
		int total = 0;
		for (Map<String, String> d : s.table("devices")) {
			int n = s.where(table, "DGUID", d.get("DGUID")).size();
			total += n;
			sb.append("<tr><td>").append(Reply.escape(d.get("DID"))).append("</td><td>").append(Reply.escape(d.get("CNAME")))
					.append("</td><td>").append(n).append("</td></tr>");
		}
		return sb.append("<tr><td colspan=\"2\">合计</td><td>").append(total).append("</td></tr></table></body></html>").toString();
	}

	/** A copy of the maintenance row with its device's DID, CNAME and USEPLACE and WAY2 = days left. */
	static Map<String, String> maintainRow(Store s, Map<String, String> m) {
		Map<String, String> row = new LinkedHashMap<>(m);
		Map<String, String> d = s.find("devices", "DGUID", m.get("DGUID"));
		for (String f : new String[] {"DID", "CNAME", "USEPLACE"}) row.put(f, d.get(f));
		row.put("WAY2", String.valueOf(Store.daysFromToday(m.get("SERVICETIME"))));
		if ("2".equals(m.get("STATE"))) {
			// the app shows a confirmed item's OPERATOR and OPERATEDATE as who confirmed it and when
			row.put("OPERATOR", m.get("VERIFIER"));
			row.put("OPERATEDATE", m.get("VERIFIERDATE"));
		}
		return row;
	}
}
