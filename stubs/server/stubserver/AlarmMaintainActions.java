/* Part of the replacement server (stand-in, see ReplacementServer): alarms, maintenance and statistics. */
package stubserver;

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
	}

	/** A copy of the maintenance row with its device's DID, CNAME and USEPLACE and WAY2 = days left. */
	static Map<String, String> maintainRow(Store s, Map<String, String> m) {
		Map<String, String> row = new LinkedHashMap<>(m);
		Map<String, String> d = s.find("devices", "DGUID", m.get("DGUID"));
		for (String f : new String[] {"DID", "CNAME", "USEPLACE"}) row.put(f, d.get(f));
		row.put("WAY2", String.valueOf(Store.daysFromToday(m.get("SERVICETIME"))));
		return row;
	}
}
