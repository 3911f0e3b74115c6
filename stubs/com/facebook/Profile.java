// Stand-in for com.facebook.Profile (Facebook SDK, not served; no Facebook login here):
// getCurrentProfile is null unless a test set one.
package com.facebook;

public class Profile {
  private static Profile current;

  private final String id;
  private final String firstName;
  private final String name;

  /**
   * The SDK's constructor also takes a middle name, a last name and a link URI.
   */
  public Profile(String id, String firstName, String name) {
    this.id = id;
    this.firstName = firstName;
    this.name = name;
  }

  /** Test only: the profile getCurrentProfile() returns (null clears it). */
  public static void setCurrentProfileForTest(Profile profile) {
    current = profile;
  }

  public static Profile getCurrentProfile() {
    return current;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getFirstName() {
    return firstName;
  }
}
