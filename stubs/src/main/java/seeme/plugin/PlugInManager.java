/* Stand-in for the SeeMe editor, the host of the plug-ins (not the real editor): loads plug-ins and gives them and their hosts
 * by class. */
package seeme.plugin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

public class PlugInManager {
	private final Map<Class<?>, SimplePlugInImpl> itsPlugIns = new LinkedHashMap<Class<?>, SimplePlugInImpl>();
	private final Map<Class<?>, PlugInHost> itsHosts = new LinkedHashMap<Class<?>, PlugInHost>();
	private final ServiceManager itsServiceManager = new ServiceManager();

	/**
	 * Creates the plug-in, fills its @Resource fields from the given resources
	 * by type, sets its service manager and host and calls init().
	 */
	public SimplePlugInImpl load(Class<? extends SimplePlugInImpl> type, Object... resources) throws Exception {
		SimplePlugInImpl plugIn = type.newInstance();
		for (Field field : type.getDeclaredFields()) {
			if (field.isAnnotationPresent(Resource.class)) {
				for (Object resource : resources) {
					if (field.getType().isInstance(resource)) {
						field.setAccessible(true);
						field.set(plugIn, resource);
					}
				}
			}
		}
		plugIn.itsServiceManager = itsServiceManager;
		plugIn.itsPlugInHost = new PlugInHost(type.getAnnotation(PlugInDetail.class).plugInId());
		itsPlugIns.put(type, plugIn);
		itsHosts.put(type, plugIn.itsPlugInHost);
		plugIn.init();
		return plugIn;
	}

	public List<SimplePlugInImpl> getPlugIns() {
		return new ArrayList<SimplePlugInImpl>(itsPlugIns.values());
	}

	public Object getPlugIn(Class<?> type) {
		SimplePlugInImpl plugIn = itsPlugIns.get(type);
		if (plugIn == null) {
			throw new PlugInConfigurationError("plug-in not loaded: " + type.getName());
		}
		return plugIn;
	}

	public PlugInHost getPlugInHost(Class<?> type) {
		PlugInHost host = itsHosts.get(type);
		if (host == null) {
			throw new PlugInConfigurationError("plug-in not loaded: " + type.getName());
		}
		return host;
	}

	public Object getPlugInProxy(Class<?> type) throws PlugInException {
		for (SimplePlugInImpl plugIn : itsPlugIns.values()) {
			if (type.isInstance(plugIn)) {
				return plugIn;
			}
		}
		throw new PlugInException("plug-in not loaded: " + type.getName());
	}

	public ServiceManager getServiceManager() {
		return itsServiceManager;
	}
}
