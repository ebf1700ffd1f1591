/*
 * Holds a process-wide, insertion-ordered map from string keys to ServiceFactory instances, with
 * no methods of its own.
 */
package app.sytadex.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 注册表单例
 * 管理 ServiceFactory 注册
 */
public final class FactoryRegistry {
  public static final FactoryRegistry INSTANCE = new FactoryRegistry();
  public static final Map<String, ServiceFactory> entries = new LinkedHashMap<>();
}
