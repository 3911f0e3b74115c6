package app.media;

/**
 * Common base of the media helpers (all their members are static).
 */
public class MediaBase {
}
