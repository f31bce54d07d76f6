package provider;

/**
 * The state queries EventBridge hands on.
 */
public interface StateProvider {

    boolean isActive();

    boolean isVisible();

    boolean isReady();
}
