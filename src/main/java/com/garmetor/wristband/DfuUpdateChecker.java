/*
 * Asks a remote update service whether new firmware exists for the connected wristband, and
 * returns its details or null. checkUpdate first checks that a client is connected and has a
 * stored 64-character device version. It then sends that version as a GET query parameter, reads
 * the whole response body and maps the JSON "object" into an UpdateVersionInfo. The call does
 * blocking network I/O, so on Android it must run off the main thread.
 */
package com.garmetor.wristband;

import android.text.TextUtils;
import android.util.Log;

import com.garmetor.wristband.bean.UpdateVersionInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class DfuUpdateChecker {

    private static final String logTag = DfuUpdateChecker.class.getSimpleName();

    /**
     * Every rejected or failed case returns null rather than throwing; only a fully valid response
     * yields an object.
     */
    public static UpdateVersionInfo checkUpdate() {
        final boolean debugMode = WristbandApplication.isDebugMode();

        // The performer is cast without a type check, so it must be a WristbandClient or this
        // throws ClassCastException.
        WristbandClient lastClient = (WristbandClient) WristbandApplication.getPerformer();
        if (!lastClient.isConnected2()) {
            if (debugMode) {
                Log.e(logTag, "check error:there is none connected device");
            }
            return null;
        }

        String lastDeviceVersion = lastClient.getLastDeviceVersion();
        if (TextUtils.isEmpty(lastDeviceVersion)) {
            if (debugMode) {
                Log.e(logTag, "check error:last hardware version is empty");
            }
            return null;
        }
        // The server's hardwareInfo is held to the same exact length later, so a 63-character
        // local value returns null here before any request is made.
        if (lastDeviceVersion.length() != 64) {
            if (debugMode) {
                Log.e(logTag, "check error:last hardware version length is not 64.");
            }
            return null;
        }

        HttpURLConnection httpURLConnection = null;
        BufferedReader bufferedReader = null;

        try {
            String requestUrl = "http://dl.vendor.example:8380/open/updateVersionNew.action?hardwareInfo=" + lastDeviceVersion;

            URL url = new URL(requestUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            // Each timeout is 5000 ms; if either expires, the IOException is caught below and the
            // method returns null.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);

            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                if (debugMode) {
                    Log.e(logTag, "check error:connection responseCode->" + responseCode);
                }
                return null;
            }

            StringBuilder builder = new StringBuilder();
            bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

            String line;
            // readLine strips line terminators, so the body is joined without newlines, which
            // JSONObject still parses.
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }

            JSONObject resultJson = new JSONObject(builder.toString());

            // optInt gives 0 when "status" is missing or not numeric, so such a response fails the
            // same way as any value other than 1.
            int status = resultJson.optInt("status");
            if (status != 1) {
                if (debugMode) {
                    int errCode = resultJson.optInt("errCode");
                    String msg = resultJson.optString("msg");
                    Log.e(logTag, "check error:connection errCode->" + errCode + "  msg->" + msg);
                }
                return null;
            }

            JSONObject object = resultJson.optJSONObject("object");
            if (object == null) {
                return null;
            }
            String hardwareName = object.optString("hardwareName");
            String hardwareUrl = object.optString("hardwareUrl");
            String hardwareInfo = object.optString("hardwareInfo");
            String note = object.optString("note");

            // Unlike the earlier checks, this failure is logged even when debug mode is off.
            if (TextUtils.isEmpty(hardwareUrl) || TextUtils.isEmpty(hardwareInfo) || hardwareInfo.length() != 64) {
                Log.e(logTag, "check error:hardwareName->" + hardwareName + "\nhardwareUrl->" + hardwareUrl + "\nhardwareInfo->" + hardwareInfo + "\nnote->" + note);
                return null;
            }

            UpdateVersionInfo updateVersionInfo = new UpdateVersionInfo();
            updateVersionInfo.setHardwareInfo(hardwareInfo);
            updateVersionInfo.setHardwareName(hardwareName);
            updateVersionInfo.setHardwareUrl(hardwareUrl);
            updateVersionInfo.setNote(note);

            return updateVersionInfo;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The finally block also runs for the early returns inside try, so the reader and
            // connection are released on every path.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

        return null;
    }
}
