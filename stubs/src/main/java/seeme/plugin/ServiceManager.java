/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): registers services by name. */
package seeme.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceManager {
	private final Map<String, List<Object>> itsServices = new HashMap<String, List<Object>>();

	public void registerService(String name, Object service, Map<String, Object> properties) {
		getList(name).add(service);
	}

	public void unregisterService(String name, Object service) {
		getList(name).remove(service);
	}

	public List<Object> getServices(String name) {
		return new ArrayList<Object>(getList(name));
	}

	private List<Object> getList(String name) {
		List<Object> services = itsServices.get(name);
		if (services == null) {
			services = new ArrayList<Object>();
			itsServices.put(name, services);
		}
		return services;
	}
}
