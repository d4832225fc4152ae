/*
 * Checks a server response object by reflection: it reads an int field named status on the
 * object's own class, treats 1 as success, and otherwise keeps the status and the object's message
 * field for getMsg. Call verify before reading getMsg or getStatus; msg is not cleared between
 * calls.
 */
package com.zalvenex.foreign.sdk.mvp.util;

import java.lang.reflect.Field;

/**
 * 校验服务器返回json字段
 */

public class EntityVerify {
    private Object entity;

    private String msg;
    private int status;

    public EntityVerify(Object entity) {
        this.entity = entity;
    }


    /**
     * @return 返回是否执行成功,成功与否需要调用getMsg()
     */
    public boolean verify() {
        if (entity == null) return false;
        Field status = null;
        try {
            // getDeclaredField looks only at the entity's own class, so a status declared in a
            // superclass is reported as not found.
            Field statusField = entity.getClass().getDeclaredField("status");
            if (statusField != null) {
                statusField.setAccessible(true);
                int sta = (int) statusField.get(entity);
                if (sta == 1) {//执行成功
                    this.setStatus(sta);
                    return true;
                } else {
                    this.setStatus(sta);

                    // If status is present but message is not, the lookup throws here, the status
                    // is kept, and msg ends as the parse-error text below.
                    Field message = entity.getClass().getDeclaredField("message");
                    if (message != null) {
                        message.setAccessible(true);
                        String msgInfo = (String) message.get(entity);
                        this.setMsg(msgInfo);
                    } else {
                        this.setMsg("错误,并且未发现message");
                    }

                }
            }
            // only counts as found once the whole lookup went through
            status = statusField;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (status == null) {
            this.setMsg("[Entrity Verify]解析错误-2");
        }
        return false;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
