/*
 * Maps service identifiers to ServiceHandler callbacks in a shared static map, with lookups made
 * while holding the singleton's monitor.
 */
package app.sytadex.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 服务事件处理器注册表
 */
public final class ServiceHandlerRegistry {
  public static final ServiceHandlerRegistry INSTANCE = new ServiceHandlerRegistry();
  /**
   * Public and static: the lock in getHandler orders only with writes made under the same INSTANCE
   * monitor.
   */
  public static final Map<String, ServiceHandler> handlers = new LinkedHashMap<>();

  /**
   * 获取事件处理器实例
   *
   * @param serviceId 服务标识
   * @return 事件处理器，如果不存在则返回null
   */
  public final ServiceHandler getHandler(String serviceId) {
    ServiceHandler handler;
    synchronized (this) {
      // Yields null when no handler is registered under serviceId.
      handler = handlers.get(serviceId);
    }
    return handler;
  }
}
