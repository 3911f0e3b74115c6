package app.shared;

/**
 * Base of the content facades; it holds no state.
 */
public abstract class ContentFacadeBase {
}
