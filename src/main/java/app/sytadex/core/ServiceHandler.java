package app.sytadex.core;

import android.content.Context;

/**
 * 服务事件处理器
 */
public interface ServiceHandler {
  /**
   * 服务开始时的事件回调
   */
  void onStart(Context context);

  /**
   * 服务恢复时的事件回调
   */
  void onResume(Context context);

  /**
   * 服务停止时的事件回调
   */
  void onStop(Context context);
}
