/*
 * Login flow pages numbered 0 to 5, with conversion in both directions.
 */
package com.pelmerix.compass.util.enums;

public enum LoginPage {
    SchoolSelection(0), EnterCredentials(1), TwoFactorAccessCode(2), ContextSwitchUser(3), UpdateDetailsParent(4), UpdatePasswordUser(5);

    int id;

    LoginPage(int id) {
        this.id = id;
    }

    /**
     * Compares by identity, so every constant finds itself; null comes back only when page is
     * null.
     */
    public static Integer getIntValue(LoginPage page) {
        for (LoginPage f : LoginPage.values()) {
            if (f == page) return f.id;
        }
        return null;
    }


    /**
     * Returns null for any id outside 0 to 5.
     */
    public static LoginPage getValue(int i) {
        for (LoginPage f : LoginPage.values()) {
            if (f.id == i) return f;
        }
        return null;
    }
}
