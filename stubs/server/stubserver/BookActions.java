/* Part of the replacement server (stand-in, see ReplacementServer): the device book's files and part changes. */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class BookActions {
	static void register(Map<String, ReplacementServer.Action> a) {
		// The files of one device and those of its product (PGUID); PATH is relative to the server's
		// pages and names the file that GET <base>/UserUploadFiles/<name> serves.
		a.put("GETDEVICEFILES", (s, r) -> {
			s.user(r);
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> f : s.table("files")) {
				if (f.get("DGUID").equals(r.get("DGUID")) || !f.get("PGUID").isEmpty() && f.get("PGUID").equals(r.get("PGUID"))) {
					rows.add(f);
				}
			}
			return Reply.records(rows, "FGUID", "NAME", "PATH", "PHYSICSPATH");
		});
		// The part changes of one device, newest first.
		a.put("GETPARTCHANGE", (s, r) -> {
			s.user(r);
			List<Map<String, String>> rows = s.where("partchanges", "DGUID", r.get("DGUID"));
			rows.sort((x, y) -> y.get("OPERATEDATE").compareTo(x.get("OPERATEDATE")));
			return Reply.records(rows, "DGUID", "DPNAME", "OPID", "NPID", "REPAIRPERSON");
		});
	}
}
