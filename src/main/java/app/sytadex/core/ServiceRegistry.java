/*
 * Maps service identifiers to ServiceLifecycle instances in an insertion-ordered static map;
 * getService reads it while holding the singleton's monitor.
 */
package app.sytadex.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 服务注册表
 */
public final class ServiceRegistry {
  public static final ServiceRegistry INSTANCE = new ServiceRegistry();
  public static final Map<String, ServiceLifecycle> services = new LinkedHashMap<>();

  /**
   * 获取服务实例
   *
   * @param serviceId 服务标识
   * @return 服务实例，如果不存在则返回null
   */
  public final ServiceLifecycle getService(String serviceId) {
    ServiceLifecycle service;
    synchronized (this) {
      // Yields null when no service is registered under serviceId.
      service = services.get(serviceId);
    }
    return service;
  }
}
