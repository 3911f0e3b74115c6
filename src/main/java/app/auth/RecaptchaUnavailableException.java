package app.auth;

/**
 * Checked exception that fetchToken and fetchConfig pass to m_2.d instead of throwing.
 */
final class RecaptchaUnavailableException extends Exception {
}
