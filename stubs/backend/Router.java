// Part of the backend stand-in (a local HTTP server that stands in for the app's backend, which
// cannot be had). The path -> Route registry the part classes fill.
package backend;

import java.util.Map;
import java.util.TreeMap;

public final class Router {
	private final Map<String, Route> routes = new TreeMap<>();
	private final Map<String, String> owners = new TreeMap<>();
	private String currentPart = "";

	/** Registers a path. A part registered later replaces an earlier part's route for the same path. */
	public void add(String path, Route route) {
		String p = BackendServer.normalize(path);
		if (routes.containsKey(p) && !owners.get(p).equals(currentPart)) {
			System.err.println("backend: " + currentPart + " replaces " + owners.get(p) + " for " + p);
		}
		routes.put(p, route);
		owners.put(p, currentPart);
	}

	public Route find(String path) {
		return routes.get(BackendServer.normalize(path));
	}

	/** The registered paths with the part class that answers each. */
	public Map<String, String> paths() {
		return new TreeMap<>(owners);
	}

	void setCurrentPart(String part) {
		currentPart = part;
	}
}
