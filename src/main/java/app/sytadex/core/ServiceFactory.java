package app.sytadex.core;

import android.content.Context;

/**
 * 服务工厂接口
 */
public interface ServiceFactory {
  /**
   * 创建服务
   *
   * @param ctx 解析结果
   * @param context Android 上下文
   * @param options 服务创建选项
   */
  ServiceState create(ParseResult ctx, Context context, ServiceOptions options);
}
