/*
 * Keeps the list only in memory, in a process-wide singleton, so it starts empty in each new
 * process.
 */
package com.zalvenex.foreign.sdk.tools;

import android.text.TextUtils;

import java.util.LinkedList;

/**
 * Account names logged in during this process, the most recent first, each once.
 */
public class RecentAccount {

    private static RecentAccount instance;

    private final LinkedList<String> accounts = new LinkedList<>();

    private RecentAccount() {
    }

    public static synchronized RecentAccount getInstance() {
        if (instance == null) {
            instance = new RecentAccount();
        }
        return instance;
    }

    public synchronized void add(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        // Removing before adding keeps each name once: adding "b" to [a, b] gives [b, a].
        accounts.remove(account);
        accounts.addFirst(account);
    }
}
