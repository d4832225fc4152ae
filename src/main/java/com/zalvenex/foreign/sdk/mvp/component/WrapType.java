/*
 * Holds an object and returns it cast to T; CompositeDestorySupervisor uses it to retype monitors.
 */
package com.zalvenex.foreign.sdk.mvp.component;

public class WrapType<T> {


    private Object o = null;

    public WrapType(Object o)
    {
        this.o = o;
    }

    public T getOriginalOj() {
        T result = null;
        try {

            // The cast is unchecked because T is erased, so a wrong type shows up only where the
            // caller uses the result.
            result = (T) o;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public boolean isAccess() {

        boolean result = false;
        try {
            T result1 = (T) o;
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result=false;
        }
        return result;
    }
}
