// Stand-in for com.facebook.Profile (Facebook SDK, not served; no Facebook login here):
// c = getCurrentProfile (null unless a test set one), e = getId, g = getName, d = getFirstName.
package com.facebook;

public class s_2 {
  private static s_2 current;

  private final String id;
  private final String firstName;
  private final String name;

  public s_2(String id, String firstName, String name) {
    this.id = id;
    this.firstName = firstName;
    this.name = name;
  }

  /** Test only: the profile c() returns (null clears it). */
  public static void setCurrentProfileForTest(s_2 profile) {
    current = profile;
  }

  public static s_2 c() {
    return current;
  }

  public String e() {
    return id;
  }

  public String g() {
    return name;
  }

  public String d() {
    return firstName;
  }
}
