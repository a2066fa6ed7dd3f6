/* Part of the replacement server (stand-in, see ReplacementServer): confirming or rejecting disposed maintenance and repairs. */
package stubserver;

import java.util.List;
import java.util.Map;

class ConfirmActions {
	static void register(Map<String, ReplacementServer.Action> a) {
		a.put("GETASDETAIL", (s, r) -> {
			s.user(r);
			return Reply.records(List.of(maintain(s, r)), "MIGUID", "MINAME", "MIDESC", "ASGUID");
		});
		// Maintenance STATE and repair RSTATE: 1 awaiting confirmation, 2 confirmed, 3 rejected.
		a.put("CONFIRMMAINTAIN", (s, r) -> verify(s, r, maintain(s, r), "STATE", "2"));
		a.put("REJECTMAINTAIN", (s, r) -> verify(s, r, maintain(s, r), "STATE", "3"));
		a.put("CONFIRMREPAIR", (s, r) -> verify(s, r, repair(s, r), "RSTATE", "2"));
		a.put("REJECTREPAIR", (s, r) -> verify(s, r, repair(s, r), "RSTATE", "3"));
	}

	static Map<String, String> maintain(Store s, Req r) {
		Map<String, String> m = s.find("maintain", "ASGUID", r.get("ASGUID"));
		if (m == null) throw new Reply.Failure("保养记录不存在");
		return m;
	}

	static Map<String, String> repair(Store s, Req r) {
		Map<String, String> rec = s.find("repairs", "DRGUID", r.get("DRGUID"));
		if (rec == null) throw new Reply.Failure("维修记录不存在");
		return rec;
	}

	/** Records the user's decision on a record awaiting confirmation; a rejection keeps its REJECTREASON. */
	static Reply verify(Store s, Req r, Map<String, String> rec, String stateColumn, String state) {
		Map<String, String> u = s.user(r);
		if (!"1".equals(rec.get(stateColumn))) throw new Reply.Failure("该记录不在待确认状态");
		rec.put(stateColumn, state);
		if (state.equals("3")) rec.put("REJECTREASON", r.get("REJECTREASON"));
		rec.put("VERIFIER", u.get("NAME"));
		rec.put("VERIFIERDATE", Store.now());
		return Reply.ok();
	}
}
