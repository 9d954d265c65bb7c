/*
 * Holds an immutable SDK check result that converts to and from an org.json object, with the same
 * seven key names used in both directions.
 */
package app.share;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkInfo {
    public final String appPackage;
    public final String appVersion;
    public final int errorCode;
    public final String errorMessage;
    public final String sdkVersion;
    public final long timeStamp;
    public final boolean valid;

    /**
     * The argument order matches the key order used by toJson and fromJson.
     */
    public SdkInfo(String appVersion, String appPackage, String sdkVersion, long timeStamp, boolean valid, int errorCode, String errorMessage) {
        this.appVersion = appVersion;
        this.appPackage = appPackage;
        this.sdkVersion = sdkVersion;
        this.timeStamp = timeStamp;
        this.valid = valid;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // putOpt skips null values, so a null string field leaves its key out of the object
        // entirely.
        json.putOpt("appVersion", this.appVersion);
        json.putOpt("appPackage", this.appPackage);
        json.putOpt("sdkVersion", this.sdkVersion);
        json.putOpt("timeStamp", Long.valueOf(this.timeStamp));
        json.putOpt("valid", Boolean.valueOf(this.valid));
        json.putOpt("errorCode", Integer.valueOf(this.errorCode));
        json.putOpt("errorMessage", this.errorMessage);
        return json;
    }

    public static SdkInfo fromJson(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        // String fields use optString, so a missing key comes back as an empty string; a null
        // appVersion therefore round-trips as "". timeStamp, valid and errorCode use the strict
        // getters, which throw JSONException when the key is absent or its value cannot be
        // converted.
        return new SdkInfo(json.optString("appVersion"), json.optString("appPackage"), json.optString("sdkVersion"), json.getLong("timeStamp"), json.getBoolean("valid"), json.getInt("errorCode"), json.optString("errorMessage"));
    }
}
