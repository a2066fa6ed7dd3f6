/* Part of the replacement server (stand-in, see ReplacementServer). */
package stubserver;

import java.util.Map;

class RepairActions {
	static void register(Map<String, ReplacementServer.Action> a) {
	}
}
