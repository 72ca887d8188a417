package app.listener;

/**
 * Row tap of a list: the adapters report the tapped position.
 */
public interface IndexListener {
    /**
     * Both default to doing nothing, so a listener overrides only the event it needs.
     */
    default void onIndexChanged(int index) {
    }

    default void onIndexClick(int index) {
    }
}
