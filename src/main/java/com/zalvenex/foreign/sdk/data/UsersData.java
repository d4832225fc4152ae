package com.zalvenex.foreign.sdk.data;

import com.zalvenex.foreign.sdk.preset.UserInterface;

/**
 * In-memory holder of the user logged in now; getUsers() is null when nobody is logged in.
 */
public class UsersData implements UserInterface.LoginDataReadInterface {

    private static UsersData instance;

    private Users users;

    private UsersData() {
    }

    /**
     * Made on first call. Synchronized, so two threads get one instance, though the user field
     * itself is not guarded.
     */
    public static synchronized UsersData getInstance() {
        if (instance == null) {
            instance = new UsersData();
        }
        return instance;
    }

    @Override
    public Users getUsers() {
        return users;
    }

    /**
     * Passing null has the same effect as clearLoginData().
     */
    public void setUsers(Users users) {
        this.users = users;
    }

    /**
     * Forgets the current user, so the SDK counts as logged out.
     */
    public void clearLoginData() {
        this.users = null;
    }
}
