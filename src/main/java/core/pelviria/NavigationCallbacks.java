package core.pelviria;

/**
 * Marks a screen whose toolbar has the right-hand menu button that library pages use.
 */
public interface NavigationCallbacks {
}
