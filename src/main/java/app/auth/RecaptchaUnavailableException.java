package app.auth;

/**
 * Checked exception that fetchToken and fetchConfig pass to Tasks.forException instead of throwing.
 */
final class RecaptchaUnavailableException extends Exception {
}
