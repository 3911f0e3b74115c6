/*
 * Account values exposed through getters only. The no-argument constructor leaves credit and cups
 * at 0 and the names null until something fills the fields.
 */
package model;

/**
 * A user's account record under the users path.
 */
public class AccountInfo {
    private int credit;
    private int cups;
    private String name;
    private String firstName;

    public AccountInfo() {
    }

    public int getCredit() {
        return credit;
    }

    public int getCups() {
        return cups;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }
}
