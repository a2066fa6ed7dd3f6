/* Part of the replacement server (stand-in, see ReplacementServer): fault reports (table "reports"). */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * A report's STATECODE: 1 draft (saved, not submitted), 0 submitted and not yet assigned, 2 assigned to
 * a worker (to do), 3 handled (a repair record answers it; ADDDEVICEREPAIR sets it).
 *
 * GETREPAIRRECORD's STATE names one tab of a list:
 * - LISTFLAG 1, the registration list (the user's own reports): 0 未分配 = 0; 1 待处理 = 1, the drafts,
 *   which the reporter still edits, submits or deletes (the detail opens them editable); 2 已处理 = 2 and
 *   3, the reports taken up by a worker (the list shows their assignee).
 * - LISTFLAG 0, the query list (everyone's reports), and the "未结单" list (no LISTFLAG, no credentials,
 *   STATE 2): STATE equals STATECODE, 0 未指派 / 2 待办 / 3 已办; drafts are nobody else's business.
 */
class ReportActions {
	/** The fields of a report, in the lists and alone. */
	static final String[] FIELDS = {"RRGUID", "DGUID", "CONTENT", "OPERATOR", "OPERATEDATE", "PHONE", "ADDRESS",
			"STATECODE", "REMARK", "SIMNO", "OPERATORGUID", "REPORTER", "DID", "CNAME", "WOUSERNAME", "WOUSERGUID",
			"WOUSERID", "WOTIME", "PSTARTTIME", "PENDTIME"};

	static void register(Map<String, ReplacementServer.Action> a) {
		a.put("GETREPAIRRECORD", (s, r) -> {
			boolean own = r.get("LISTFLAG").equals("1");
			String guid = own || r.f.containsKey("USERID") ? s.user(r).get("GUID") : null;
			List<Map<String, String>> rows = new ArrayList<>();
			String state = r.get("STATE");
			for (Map<String, String> rpt : s.table("reports")) {
				String code = rpt.get("STATECODE");
				if (own ? guid.equals(rpt.get("OPERATORGUID")) && (code.equals(state) || state.equals("2") && code.equals("3"))
						: !code.equals("1") && code.equals(state) && matches(s, rpt, r)) rows.add(withDevice(s, rpt));
			}
			rows.sort((x, y) -> y.get("OPERATEDATE").compareTo(x.get("OPERATEDATE")));
			return Reply.records(rows, FIELDS);
		});
		a.put("GETREPAIRRECORDBYRRGUID", (s, r) -> {
			s.user(r);
			return Reply.records(List.of(withDevice(s, report(s, r))), FIELDS);
		});
		// A new report is a draft until it is submitted.
		a.put("ADDREPAIRRECORD", (s, r) -> {
			s.table("reports").add(fill(s, r, newReport(s, r), "1"));
			return Reply.ok();
		});
		a.put("UPDATEREPAIRRECORD", (s, r) -> {
			fill(s, r, draft(s, r), "1");
			return Reply.ok();
		});
		// Submits a saved draft (RRGUID) or a new report straight from the form.
		a.put("SUBMITREPAIRRECORD", (s, r) -> {
			if (r.f.containsKey("RRGUID")) fill(s, r, draft(s, r), "0");
			else s.table("reports").add(fill(s, r, newReport(s, r), "0"));
			return Reply.ok();
		});
		a.put("DELREPAIRRECORD", (s, r) -> {
			s.table("reports").remove(draft(s, r));
			return Reply.ok();
		});
		// GUID = the repair record made for the report.
		a.put("CHECKRESULT", (s, r) -> {
			Map<String, String> rec = s.find("repairs", "RRGUID", r.get("RRGUID"));
			if (rec == null) throw new Reply.Failure("该报修单尚无维修记录");
			Reply reply = Reply.ok();
			reply.guid = rec.get("DRGUID");
			return reply;
		});
	}

	/** The query's filters: BEGDATE..ENDDATE (yyyy-MM-dd HH:mm) on the report time, DID, CNAME, LINKPHONE, WOPERSON. */
	static boolean matches(Store s, Map<String, String> rpt, Req r) {
		String time = rpt.get("OPERATEDATE").replace('T', ' ').substring(0, 16);
		if (r.f.containsKey("BEGDATE") && (time.compareTo(r.get("BEGDATE")) < 0 || time.compareTo(r.get("ENDDATE")) > 0))
			return false;
		return s.deviceMatches(rpt.get("DGUID"), r.get("DID"), r.get("CNAME")) && rpt.get("PHONE").contains(r.get("LINKPHONE"))
				&& rpt.get("WOUSERNAME").contains(r.get("WOPERSON"));
	}

	static Map<String, String> withDevice(Store s, Map<String, String> rpt) {
		Map<String, String> row = new LinkedHashMap<>(rpt);
		Map<String, String> d = s.find("devices", "DGUID", rpt.get("DGUID"));
		row.put("DID", d == null ? "" : d.get("DID"));
		row.put("CNAME", d == null ? "" : d.get("CNAME"));
		return row;
	}

	static Map<String, String> report(Store s, Req r) {
		Map<String, String> rpt = s.find("reports", "RRGUID", r.get("RRGUID"));
		if (rpt == null) throw new Reply.Failure("报修单不存在");
		return rpt;
	}

	/** The user's own draft named by RRGUID: only those can still be changed or deleted. */
	static Map<String, String> draft(Store s, Req r) {
		Map<String, String> user = s.user(r);
		Map<String, String> rpt = report(s, r);
		if (!rpt.get("OPERATORGUID").equals(user.get("GUID")) || !rpt.get("STATECODE").equals("1"))
			throw new Reply.Failure("报修单已提交，不能修改");
		return rpt;
	}

	static Map<String, String> newReport(Store s, Req r) {
		Map<String, String> user = s.user(r);
		Map<String, String> rpt = new LinkedHashMap<>();
		for (String f : new String[] {"RRGUID", "DGUID", "CONTENT", "OPERATOR", "OPERATEDATE", "PHONE", "ADDRESS", "STATECODE",
				"REMARK", "SIMNO", "OPERATORGUID", "REPORTER", "WOUSERNAME", "WOUSERGUID", "WOUSERID", "WOTIME", "PSTARTTIME",
				"PENDTIME"}) rpt.put(f, "");
		rpt.put("RRGUID", Store.newGuid());
		rpt.put("OPERATOR", user.get("NAME"));
		rpt.put("OPERATORGUID", user.get("GUID"));
		return rpt;
	}

	/** Writes the form's six fields and the state into the report; the device number must be known. */
	static Map<String, String> fill(Store s, Req r, Map<String, String> rpt, String state) {
		Map<String, String> d = s.find("devices", "DID", r.get("DID").trim());
		if (d == null) throw new Reply.Failure("设备编号不存在：" + r.get("DID"));
		String date;
		try {
			SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			in.setLenient(false);
			date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(in.parse(r.get("OPERATEDATE")));
		} catch (ParseException e) {
			throw new Reply.Failure("报修时间格式错误：" + r.get("OPERATEDATE"));
		}
		rpt.put("DGUID", d.get("DGUID"));
		rpt.put("CONTENT", r.get("CONTENT"));
		rpt.put("OPERATEDATE", date);
		rpt.put("REPORTER", r.get("REPORTER"));
		rpt.put("PHONE", r.get("PHONE"));
		rpt.put("ADDRESS", r.get("ADDRESS"));
		rpt.put("STATECODE", state);
		return rpt;
	}
}
