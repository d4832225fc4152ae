/*
 * Captures device and app values once, then builds a base parameter map that is merged with caller
 * parameters and signed before being returned. initSuffixParams must run first, otherwise
 * addSuffixParams fails through getSuffixParams with IllegalStateException. The same map instance
 * is cleared and refilled on every addSuffixParams call, so a returned map is overwritten by the
 * next call. Caller entries are added after the base values, so they replace any base entry with
 * the same key, and the signature covers the merged result.
 */
package com.zalvenex.foreign.sdk.common.analytics;

import com.zalvenex.foreign.sdk.tools.RobustUtils;
import com.zalvenex.foreign.sdk.common.oss.OSSSignatrueUtil;

import java.util.HashMap;
import java.util.Map;

public class SuffixParams {
    //渠道
    public static final String CHID_KEY = "MANIFEST_META_CHID";
    //终端标识
    public static final String CID_KEY = "MANIFEST_META_CID";

    /**
     * Created by initSuffixParams and also serves as its done-flag; getSuffixParams reuses this
     * one instance instead of allocating a new map per call.
     */
    private Map<String, String> suffixParams;
    private String chid;
    private String cid;
    private String device;
    private String sysid;
    private String sysver;
    private String model;
    private String width;
    private String height;
    private String sdkver;
    private String packagename;
    private String cKey = "";

    public void initSuffixParams() {
        // Only the first call reads values, so values passed to setters before that call are
        // overwritten, while setters used afterwards keep their effect.
        if (suffixParams != null)
            return;
        suffixParams = new HashMap<>();
        setChid(RobustUtils.getMetaData(CHID_KEY, ""));
        setCid(RobustUtils.getMetaData(CID_KEY, ""));
        setDevice(RobustUtils.getDeviceIMEI());
        setSysid(RobustUtils.getSystemId());
        setSysver(RobustUtils.getSystemVer());
        setModel(RobustUtils.getDeviceModel());
        // Stored as decimal strings, e.g. a width of 1080 becomes "1080".
        setWidth(RobustUtils.getScreenWidth() + "");
        setHeight(RobustUtils.getScreenHeight() + "");
        setSdkver(RobustUtils.getSdkver());
        setPackagename(RobustUtils.getPackageName());
    }

    private Map<String, String> getSuffixParams() {
        if (suffixParams == null)
            throw new IllegalStateException("尚未初始化suffixParams");
        // Clearing drops caller keys and the "signatrue" entry left by a previous addSuffixParams
        // call, so they cannot leak into this map or its signature.
        suffixParams.clear();
        suffixParams.put("chid", getChid());
        suffixParams.put("cid", getCid());
        suffixParams.put("device", getDevice());
        suffixParams.put("sysid", getSysid());
        suffixParams.put("sysver", getSysver());
        suffixParams.put("model", getModel());
        suffixParams.put("width", getWidth());
        suffixParams.put("height", getHeight());
        // Unlike the fields captured at init, timestamp and mac are read again on every call.
        suffixParams.put("timestamp", RobustUtils.getTimestamp() + "");
        suffixParams.put("sdkver", getSdkver());
        suffixParams.put("packagename", getPackagename());
        suffixParams.put("mac",RobustUtils.getMac());

        return suffixParams;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getSysid() {
        return sysid;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    public String getSysver() {
        return sysver;
    }

    public void setSysver(String sysver) {
        this.sysver = sysver;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getSdkver() {
        return sdkver;
    }

    public void setSdkver(String sdkver) {
        this.sdkver = sdkver;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public Map<String, String> addSuffixParams(Map<String, String> param) {
        // Returns the shared internal map; passing a null param makes HashMap.putAll throw
        // NullPointerException.
        Map<String, String> paramValue = getSuffixParams();
        paramValue.putAll(param);
        // The signature is computed before this key is inserted, so it covers only the base and
        // caller entries.
        paramValue.put("signatrue", OSSSignatrueUtil.signatrue(paramValue));

        return paramValue;
    }

}
