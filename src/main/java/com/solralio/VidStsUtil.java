/*
 * Fetches temporary credentials for Aliyun video on demand in two forms that parse the same reply.
 * getVidSts() blocks and returns an AliyunVidSts or null. getVidSts(listener) sends the request
 * asynchronously and reports onSuccess with the three values, or onFail, through the main looper.
 * Both send servletName=getCredentials in the URL built by stsUrl, and the blocking form also
 * writes it into the form body.
 */
package com.solralio;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.aliyun.vodplayer.media.AliyunVidSts;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 获取阿里云点播的临时凭证（STS）：POST servletName=getCredentials 到 BaseTools.client_sts，
 * 回复 Code 为 "0" 时 ExtendData 里有 AccessKeyId、AccessKeySecret、SecurityToken。
 */
public class VidStsUtil {

    public interface OnStsResultListener {
        void onSuccess(String accessKeyId, String accessKeySecret, String stsToken);

        void onFail();
    }

    private static String stsUrl() {
        return BaseTools.client_sts + "servletName=getCredentials";
    }

    /** 同步获取（不能在主线程调用）；失败返回 null */
    public static AliyunVidSts getVidSts() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(stsUrl()).openConnection();
            conn.setRequestMethod("POST");
            // Allows ten seconds each for connecting and for reading; a timeout throws and ends in
            // the catch, which returns null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write("servletName=getCredentials".getBytes("UTF-8"));
            out.close();
            // Any status outside 200 to 299 is failure: for example 404 / 100 = 4 and 500 / 100 =
            // 5.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads to end of stream in 4KB chunks so that the whole body is decoded as UTF-8 in
            // one piece.
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            in.close();
            JSONObject j = new JSONObject(bytes.toString("UTF-8"));
            // getString converts non-string values, so a numeric Code of 0 also passes. A missing
            // Code, ExtendData or key throws JSONException and returns null through the catch.
            if (!j.getString("Code").equals("0")) {
                return null;
            }
            JSONObject data = j.getJSONObject("ExtendData");
            AliyunVidSts vidSts = new AliyunVidSts();
            vidSts.setAcId(data.getString("AccessKeyId"));
            vidSts.setAkSceret(data.getString("AccessKeySecret"));
            vidSts.setSecurityToken(data.getString("SecurityToken"));
            return vidSts;
        } catch (Exception e) {
            Log.e("VidStsUtil", e.toString());
            return null;
        } finally {
            // Runs on every return path, including the early null returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 异步获取，结果在主线程回调 */
    public static void getVidSts(final OnStsResultListener listener) {
        // Bound to the main looper, so the listener runs on the main thread whichever thread calls
        // this.
        final Handler main = new Handler(Looper.getMainLooper());
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "getCredentials");
        client.post(stsUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // A JSONException or a Code other than "0" falls through to fail(), so a bad reply
                // reaches the listener as onFail rather than being dropped.
                try {
                    JSONObject j = new JSONObject(content);
                    if (j.getString("Code").equals("0")) {
                        JSONObject data = j.getJSONObject("ExtendData");
                        final String accessKeyId = data.getString("AccessKeyId");
                        final String accessKeySecret = data.getString("AccessKeySecret");
                        final String securityToken = data.getString("SecurityToken");
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(accessKeyId, accessKeySecret, securityToken);
                            }
                        });
                        return;
                    }
                } catch (JSONException e) {
                    Log.e("VidStsUtil", e.toString());
                }
                fail();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                fail();
            }

            private void fail() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
            }
        });
    }
}
