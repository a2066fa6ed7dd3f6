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
				if (r.get("DGUID").isEmpty() || r.get("DGUID").equals(rec.get("DGUID"))) rows.add(withDevice(s, rec));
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
