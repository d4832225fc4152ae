/*
 * Supports login with a stored auth token. It can read the last-login JSON cached by
 * SimpleCacheTool, either as raw text or as just its "auth_token" field, and it can send an auth
 * token with a service id to the nouserLogin endpoint. The callback comes back through the
 * caller's PModelBridge.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.entity.AuthTokenLoginInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.TokenLoginContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;

import org.json.JSONObject;

import java.util.Map;

import retrofit2.Call;

public class TokenLoginModelImpl extends BaseModel<ApiService> implements TokenLoginContract.Model {

    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public String loadCacheData() {
        // Returns the cached last-login text as stored, with no parsing.
        return SimpleCacheTool.getLastLogin();
    }

    @Override
    public String getCacheAuthToken() {
        // Parses the cached text as a JSON object. Any exception along the way is caught and
        // printed, for example when the cache text is not a JSON object, and the method then falls
        // through to return "".
        try {
            String cacheData = SimpleCacheTool.getLastLogin();
            JSONObject jsonObject = new JSONObject(cacheData);
            // A cache object without an "auth_token" key also yields "", so callers cannot tell a
            // missing key from a parse failure.
            if (jsonObject.has("auth_token")) {
                return jsonObject.optString("auth_token");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void authTokenLogin(String serviceId, String authToken, final PModelBridge<AuthTokenLoginInfo> pModelBridge) {
        // The service id and auth token are the only request parameters; the call uses the default
        // service, not the payment URL.
        Map<String, String> params = ParamsGenerator.getInstance().generatorNoUserLogin(serviceId, authToken);
        Call<AuthTokenLoginInfo> call = getService().nouserLogin(params);
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(pModelBridge).onStart()));
        addMonitor(call);
    }
}
