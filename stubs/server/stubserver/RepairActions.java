/* Part of the replacement server (stand-in, see ReplacementServer): repair records, parts and error templates. */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RepairActions {
	/** The fields of a repair record in the lists: DRGUID opens each record. */
	static final String[] LIST_FIELDS = {"DRGUID", "DGUID", "RRGUID", "ERRGUID", "ERRDESC", "ERRNAME", "REASON", "HANDLE",
			"REPORTIME", "REPORTER", "FINISHTIME", "REPAIRPERSON", "OPERATOR", "OPERATEDATE", "PARTREPLACE", "RSTATE",
			"REJECTREASON", "DID", "CNAME", "USEPLACE"};

	static void register(Map<String, ReplacementServer.Action> a) {
		// Repair records in one state (RSTATE 1 awaiting confirmation, 2 confirmed, 3 rejected), of one
		// device when DGUID is given.
		a.put("GETDEVICEREPAIR", (s, r) -> {
			s.user(r);
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> rec : s.where("repairs", "RSTATE", r.get("STATE"))) {
				if (!r.get("DGUID").isEmpty() && !r.get("DGUID").equals(rec.get("DGUID"))) continue;
				Map<String, String> row = withDevice(s, rec);
				if ("2".equals(rec.get("RSTATE"))) {
					// the app shows a confirmed record's OPERATOR and OPERATEDATE as who confirmed it and when
					row.put("OPERATOR", rec.get("VERIFIER"));
					row.put("OPERATEDATE", rec.get("VERIFIERDATE"));
				}
				rows.add(row);
			}
			rows.sort((x, y) -> y.get("OPERATEDATE").compareTo(x.get("OPERATEDATE")));
			return Reply.records(rows, LIST_FIELDS);
		});
		// One repair record with its files: CUSTOMERINFO lists its images, CUSTOMERINFO1 its voice notes,
		// CUSTOMERINFO2 the code of the part put in.
		a.put("GETDEVICEREPAIRBYDRGUID", (s, r) -> {
			s.user(r);
			Map<String, String> rec = s.find("repairs", "DRGUID", r.get("DRGUID"));
			if (rec == null) throw new Reply.Failure("维修记录不存在");
			Map<String, String> row = withDevice(s, rec);
			row.put("REPORTTIME", rec.get("REPORTIME"));
			Reply reply = Reply.records(List.of(row), "DRGUID", "ERRNAME", "ERRDESC", "REASON", "HANDLE", "ERRGUID", "DGUID",
					"REPORTTIME", "REPORTER", "FINISHTIME", "REPAIRPERSON", "OPERATOR", "OPERATEDATE", "PARTREPLACE", "RSTATE",
					"REJECTREASON", "RRGUID", "DPGUID", "VERIFIER", "VERIFIERDATE", "DID", "CNAME", "PNAME", "MODEL");
			reply.info = files(s, rec.get("DRGUID"), "0");
			reply.info1 = files(s, rec.get("DRGUID"), "1");
			reply.info2 = rec.get("NEWPARTCODE");
			return reply;
		});
		a.put("GETDEVICEPART", (s, r) -> {
			s.user(r);
			return Reply.records(s.where("parts", "DGUID", r.get("DGUID")), "DPGUID", "DGUID", "DPCODE", "DPNAME", "REMARK",
					"FACTORY", "QGTIME");
		});
		a.put("GETREPAIRCFG", (s, r) -> {
			s.user(r);
			return Reply.records(s.where("repaircfg", "DPGUID", r.get("DPGUID")), "ERRGUID", "ERRCODE", "ERRNAME", "ERRDESC",
					"REASON", "HANDLE");
		});
		// A new repair record, awaiting confirmation (RSTATE 1). Made for a repair report (RRGUID),
		// it takes the report's time and reporter and marks the report handled (STATECODE 3).
		a.put("ADDDEVICEREPAIR", (s, r) -> {
			Map<String, String> u = s.user(r);
			if (s.find("devices", "DGUID", r.get("DGUID")) == null) throw new Reply.Failure("设备不存在");
			Map<String, String> report = null;
			if (!r.get("RRGUID").isEmpty()) {
				report = s.find("reports", "RRGUID", r.get("RRGUID"));
				if (report == null) throw new Reply.Failure("报修单不存在");
			}
			Map<String, String> rec = new LinkedHashMap<>();
			rec.put("DRGUID", Store.newGuid());
			rec.put("DGUID", r.get("DGUID"));
			rec.put("RRGUID", r.get("RRGUID"));
			rec.put("REPORTIME", report == null ? Store.now() : report.get("OPERATEDATE"));
			rec.put("REPORTER", report == null ? u.get("NAME") : report.get("REPORTER"));
			rec.put("REPAIRPERSON", u.get("NAME"));
			rec.put("RSTATE", "1");
			edit(s, r, u, rec);
			s.table("repairs").add(rec);
			if (report != null) {
				report.put("STATECODE", "3");
				report.put("PENDTIME", Store.now());
			}
			return Reply.ok();
		});
		// A rejected record edited and sent again: awaiting confirmation once more, its files those listed.
		a.put("UPDATEREPAIR", (s, r) -> {
			Map<String, String> u = s.user(r);
			Map<String, String> rec = s.find("repairs", "DRGUID", r.get("DRGUID"));
			if (rec == null) throw new Reply.Failure("维修记录不存在");
			s.table("repairfiles").removeIf(f -> f.get("DRGUID").equals(rec.get("DRGUID")));
			rec.put("RSTATE", "1");
			rec.put("REJECTREASON", "");
			edit(s, r, u, rec);
			return Reply.ok();
		});
		// Deleting the record made for a report puts the report back among those to handle.
		a.put("DELREPAIR", (s, r) -> {
			s.user(r);
			Map<String, String> rec = s.find("repairs", "DRGUID", r.get("DRGUID"));
			if (rec == null) throw new Reply.Failure("维修记录不存在");
			s.table("repairs").remove(rec);
			s.table("repairfiles").removeIf(f -> f.get("DRGUID").equals(rec.get("DRGUID")));
			Map<String, String> report = s.find("reports", "RRGUID", rec.get("RRGUID"));
			if (report != null) report.put("STATECODE", "2");
			return Reply.ok();
		});
	}

	/**
	 * Writes the form's fields into the record, records each replaced part (PART: DPCODE new code,
	 * DPCODE1 old, DPGUID) as a part change that gives the part its new code, and adds the record's
	 * FILE entries (FILETYPE 0 image, 1 voice).
	 */
	static void edit(Store s, Req r, Map<String, String> u, Map<String, String> rec) {
		for (String f : new String[] {"DPGUID", "ERRGUID", "ERRNAME", "ERRDESC", "REASON", "HANDLE"}) rec.put(f, r.get(f));
		rec.put("PARTREPLACE", "1".equals(r.get("PARTREPLACE")) ? "1" : "0");
		rec.put("NEWPARTCODE", "");
		String now = Store.now();
		rec.put("FINISHTIME", now);
		rec.put("OPERATOR", u.get("NAME"));
		rec.put("OPERATEDATE", now);
		rec.put("VERIFIER", "");
		rec.put("VERIFIERDATE", "");
		for (Map<String, String> p : rec.get("PARTREPLACE").equals("1") ? r.group("PART") : List.<Map<String, String>>of()) {
			Map<String, String> part = s.find("parts", "DPGUID", p.get("DPGUID"));
			if (part == null || p.getOrDefault("DPCODE", "").isEmpty()) continue;
			rec.put("NEWPARTCODE", p.get("DPCODE"));
			if (p.get("DPCODE").equals(part.get("DPCODE"))) continue;
			Map<String, String> change = new LinkedHashMap<>();
			change.put("DGUID", rec.get("DGUID"));
			change.put("DPNAME", part.get("DPNAME"));
			change.put("OPID", part.get("DPCODE"));
			change.put("NPID", p.get("DPCODE"));
			change.put("REPAIRPERSON", u.get("NAME"));
			change.put("OPERATEDATE", now);
			s.table("partchanges").add(change);
			part.put("DPCODE", p.get("DPCODE"));
		}
		for (Map<String, String> f : r.group("FILE")) {
			Map<String, String> file = new LinkedHashMap<>();
			file.put("DRGUID", rec.get("DRGUID"));
			file.put("FILENAME", f.getOrDefault("FILENAME", ""));
			file.put("FILETYPE", "1".equals(f.get("FILETYPE")) ? "1" : "0");
			s.table("repairfiles").add(file);
		}
	}

	/** A copy of the record with its device's DID, CNAME, USEPLACE, PNAME and MODEL. */
	static Map<String, String> withDevice(Store s, Map<String, String> rec) {
		Map<String, String> row = new LinkedHashMap<>(rec);
		Map<String, String> d = s.find("devices", "DGUID", rec.get("DGUID"));
		if (d != null) {
			for (String f : new String[] {"DID", "CNAME", "USEPLACE", "PNAME", "MODEL"}) row.put(f, d.get(f));
		}
		return row;
	}

	/** <Data><R><FILENAME>…</FILENAME></R>…</Data> for the record's files of one type (0 image, 1 voice). */
	static String files(Store s, String drguid, String type) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> f : s.where("repairfiles", "DRGUID", drguid)) {
			if (type.equals(f.get("FILETYPE"))) rows.add(f);
		}
		return Reply.xml(rows, "FILENAME");
	}
}
