/*
 * String key-value store contract, whose changing operations report success as a boolean.
 */
package com.zalvenex.foreign.sdk.tools.kiss.data;

public interface KVDataSet {

    public String get(String key);

    public boolean set(String key,String value);

    public boolean remove(String key);

    public boolean clear();

    public boolean delete();
}
