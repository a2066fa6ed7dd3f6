/* Part of the replacement server (stand-in, see ReplacementServer). */
package stubserver;

import java.util.Map;

class DeviceActions {
	static void register(Map<String, ReplacementServer.Action> a, Map<String, ReplacementServer.Page> pages) {
	}
}
