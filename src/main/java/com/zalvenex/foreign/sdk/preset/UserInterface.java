/*
 * Groups two callbacks, one that saves a Users login record and one that reads it back.
 */
package com.zalvenex.foreign.sdk.preset;

import com.zalvenex.foreign.sdk.data.Users;

public class UserInterface {

    public interface LoginDataSaveInterface{
        void saveUserData(Users user);
    }

    public interface LoginDataReadInterface{
        Users getUsers();
    }
}
