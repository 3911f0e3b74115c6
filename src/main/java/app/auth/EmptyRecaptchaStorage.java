/*
 * A RecaptchaStorage with no members of its own; each RecaptchaManager creates one.
 */
package app.auth;

final class EmptyRecaptchaStorage implements RecaptchaStorage {

}
