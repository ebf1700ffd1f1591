/*
 * Models a service's current state; the only state defined here is Idle, shared through its
 * INSTANCE singleton.
 */
package app.sytadex.core;

/**
 * 服务当前状态
 */
public abstract class ServiceState {
  public ServiceState() {}

  public static final class Idle extends ServiceState {
    public static final Idle INSTANCE = new Idle();

    public Idle() {
      super();
    }
  }
}
