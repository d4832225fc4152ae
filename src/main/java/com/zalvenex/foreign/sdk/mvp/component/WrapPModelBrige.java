/*
 * Turns a Retrofit result into PModelBridge callbacks. onSuccess picks a parser by body type: a
 * String body is read as JSON and judged by its status or code key, any other body is judged by
 * reflection on its status or code field, and a null body fails. Results reach the bridge as
 * onSuccess or onFail with a status code. Both onSuccess and onFail of this wrapper end by calling
 * the bridge's onComplete.
 */
package com.zalvenex.foreign.sdk.mvp.component;

import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.LanguageUtil;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 执行Precenter和Model中的实现接口,并结合Retrofit2进行使用
 */
public class WrapPModelBrige<T> {

    private PModelBridge<T> mBridge;

    /**
     * The last localized network error passed on by onFail; each call overwrites it.
     */
    private Throwable throwable;

    public WrapPModelBrige(PModelBridge<T> mBridge) {
        this.mBridge = mBridge;
    }


    public WrapPModelBrige<T> onStart() {
        mBridge.onStart();
        return this;
    }

    /**
     * 成功执行相应回调
     *
     * @param response 返回请求的CallBack接口
     */
    public void onSuccess(Response<T> response) {

        // Retrofit gives a null body for a non-2xx response, so HTTP errors land in the
        // body-is-empty failure below.
        if (response.body() != null && response.body() instanceof String) {
            parseString(response.body());
        } else if (response.body() != null) {
            parseEntity(response.body());
        } else {
            mBridge.onFail(new Throwable("请求错误,body为空"), PModelBridge.FAIL_CODE);
        }

        // Runs after whichever branch ran, so the bridge gets onComplete once per response, even
        // when parsing reported nothing.
        mBridge.onComplete();
    }


    public void onFail(Throwable e) {
        //错误的类型回调
        String env = LanguageUtil.getLanguageEnv();
        // The caller's exception message is dropped. The bridge gets a Chinese message for the
        // trimmed zh-CN environment and an English one otherwise, and the original message appears
        // only in the log.
        if (env != null && env.trim().equals("zh-CN")) {
            throwable = new Throwable("网络连接异常，请检查网络连接");
        } else {
            throwable = new Throwable("Abnormal Network Connections.Please check the Network");
        }
        mBridge.onFail(throwable, PModelBridge.FAIL_CODE);
        //完成的时候
        mBridge.onComplete();
        Logger.i("fail:" + this.toString());
        Log.e("WrapPModelBrige", "fail:" + e.getMessage());
    }

    /**
     * 解析String类型的数据
     */
    private void parseString(T body) {
        if (TextUtils.isEmpty(body.toString())) {
            mBridge.onFail(new Throwable("[String]解析错误,body为空"), PModelBridge.FAIL_CODE);
            Logger.i("解析错误");
            return;
        }
        try {
            //可能是 status 或 code = 1
            //{"status":1,"data":{"message":"Success"}}
            //{"status":2,"msg":""}
            // 或 {"code":409,"msg":"xxxxxx"}
            JSONObject jsonObject = new JSONObject(body.toString());
            // A status key wins over code: {"status":2,"code":200,"msg":"x"} fails through the
            // status branch. A JSON object with neither key triggers neither onSuccess nor onFail.
            boolean withStatus = jsonObject.has("status");//是否存在status 字段
            if (withStatus) {
                // optInt gives 0 for a missing or non-numeric value, so such a status counts as a
                // failure.
                int status = jsonObject.optInt("status");
                if (status == 1) {
                    // String bodies report 20001 here, while entity bodies report SUCCESS_CODE,
                    // which is 20000.
                    mBridge.onSuccess(body, 20001);
                } else {
                    if (jsonObject.has("msg")) {
                        // ErroConvert builds the failure text from both the status number and the
                        // server msg.
                        ErroConvert mergeMsg = new ErroConvert(status,
                                jsonObject.getString("msg"));
                        mBridge.onFail(new Throwable(mergeMsg.mergeMessage()), PModelBridge.FAIL_CODE);
                    } else {
                        mBridge.onFail(new Throwable("错误,并且未发现msg1-1"), PModelBridge.FAIL_CODE);
                    }
                }
            } else {
                boolean withCode = jsonObject.has("code");
                if (withCode) {
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        //判定code 是 200 通知
                        mBridge.onSuccess(body, 20001);
                    } else {
                        //如果存在异常信息的msg字段,通知fail.value:Throwable
                        if (jsonObject.has("msg")) {
                            mBridge.onFail(new Throwable(jsonObject.getString("msg")), PModelBridge.FAIL_CODE);
                        } else {
                            mBridge.onFail(new Throwable("错误,并且未发现msg1-2"), PModelBridge.FAIL_CODE);
                        }

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Text that is not a JSON object ends here and is reported as a parse failure.
            mBridge.onFail(new Throwable("[String]解析错误"), PModelBridge.FAIL_CODE);
        } catch (Exception e) {
            // Any other exception, including one thrown by a bridge callback above, is only
            // printed and produces no further callback.
            e.printStackTrace();
        }
    }

    /**
     * 解析Entity类型的数据
     * <p>
     * 数据实体包含 status 或 code 属性,http和https会常用其中
     */
    private void parseEntity(T body) {

        // Stays null only when the status lookup finds no field. The later blocks use this to
        // decide whether to try code and whether to report an undefined entity.
        Field resultField = null;

        try {

            // getDeclaredField sees only fields declared on the body's own class, so a status
            // inherited from a superclass is not found and the code branch runs instead.
            resultField = body.getClass().getDeclaredField("status");

            if (resultField != null) {

                resultField.setAccessible(true);
                // A status that is not an int, or is null, counts as 0, a failure, as optInt's 0
                // does for a String body.
                Object value = resultField.get(body);
                int status = value instanceof Integer ? (Integer) value : 0;

                // Example: a body with status 1 reaches onSuccess with 20000, and status 3 with
                // message "bad" reaches onFail("bad", 10001).
                if (status == 1) {
                    //判定status 是1，通知success
                    mBridge.onSuccess(body, PModelBridge.SUCCESS_CODE);
                } else {
                    //如果存在异常信息的message字段,通知fail.value:Throwable
                    Field mField = body.getClass().getDeclaredField("message");
                    if (mField != null) {
                        mField.setAccessible(true);
                        String msg = (String) mField.get(body);
                        mBridge.onFail(new Throwable(msg), PModelBridge.FAIL_CODE);
                    } else {
                        mBridge.onFail(new Throwable("错误,并且未发现message2-1"), PModelBridge.FAIL_CODE);
                    }

                }

            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            // With status found, only the message lookup can throw this.
            if (resultField != null) {
                mBridge.onFail(new Throwable("错误,并且未发现message2-1"), PModelBridge.FAIL_CODE);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // resultField is non-null after any successful status lookup, so code is checked only when
        // the class has no status field.
        if (resultField == null) {//不包含status字段，反之，检查 code 字段

            try {

                // Reached only when the class declares no status field. A missing code field
                // throws here and leaves resultField null for the final check.
                resultField = body.getClass().getDeclaredField("code");
                if (resultField != null) {
                    resultField.setAccessible(true);
                    Object value = resultField.get(body);
                    int code = value instanceof Integer ? (Integer) value : 0;

                    // Example: code 200 reports success with 20000, and code 404 with message
                    // "gone" fails with that text and 10001.
                    if (code == 200) {
                        //判定code 是 200，通知success
                        mBridge.onSuccess(body, PModelBridge.SUCCESS_CODE);
                    } else {
                        //如果存在异常信息的message字段,通知fail.value:Throwable
                        Field mField = body.getClass().getDeclaredField("message");
                        if (mField != null) {
                            mField.setAccessible(true);
                            String msg = (String) mField.get(body);
                            mBridge.onFail(new Throwable(msg), PModelBridge.FAIL_CODE);
                        } else {
                            mBridge.onFail(new Throwable("错误,并且未发现message2-2"), PModelBridge.FAIL_CODE);
                        }
                    }
                }

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                if (resultField != null) {
                    mBridge.onFail(new Throwable("错误,并且未发现message2-2"), PModelBridge.FAIL_CODE);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (resultField == null) {//未定义
            // The class declares neither status nor code, for example a plain data object, so the
            // body cannot be judged and is reported as a failure.
            mBridge.onFail(new Throwable("[Entrity]解析错误"), PModelBridge.FAIL_CODE);
        }
    }
}
