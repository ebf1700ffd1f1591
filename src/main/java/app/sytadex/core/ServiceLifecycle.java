/*
 * Declares set-up and tear-down callbacks for a service, each given an Android Context, plus
 * removal by a package string.
 */
package app.sytadex.core;

import android.content.Context;

/**
 * 服务生命周期接口
 */
public interface ServiceLifecycle {
  /**
   * 初始化方法
   */
  void init(Context context);

  /**
   * 释放方法
   */
  void release(Context context);

  void remove(String pkg);
}
