package com.obvadex.sdk.common.base;

import android.text.TextUtils;

import com.obvadex.framework.utils.RSAUtil;
import com.obvadex.sdk.common.core.AppContext;
import com.obvadex.sdk.common.user.UserManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * Base of every server request. A request is a batch of {"cmd": ..., params...} entries sent in one
 * synchronous HTTP POST; each per-cmd reply is handed to {@link #onResponse} or {@link #onError}.
 * Must be called from a worker thread.
 */
public abstract class BaseRequest {

    /** Shown when the server could not be reached or answered with something unreadable. */
    private static final String NETWORK_ERROR = "网络异常，请检查网络";

    private static final int TIMEOUT_MS = 15000;

    private boolean success;

    private String message;

    private int errorCode;

    private boolean networkFailed;

    /** Extra params merged into every entry of the next sendRequest, then cleared. */
    private final Hashtable<String, Object> extraParams = new Hashtable<String, Object>();

    /**
     * Posts the batch to task.getBaseUrl() and dispatches each reply in order. Returns when all
     * replies have been dispatched or the transport failed.
     */
    protected void sendRequest(BaseRequestTask task, ArrayList<Hashtable<String, Object>> requests) {
        ArrayList<JSONObject> replies;
        try {
            // The body is built inside the try, so a JSONException from it is reported like a
            // network failure.
            String body = buildBody(requests).toString();
            String response = post(task.getBaseUrl(), body);
            replies = parseReplies(response);
        } catch (Exception e) {
            // IOException, non-200, unparsable body, or a runtime failure of the connection.
            e.printStackTrace();
            // A transport failure dispatches no reply: neither onResponse nor onError runs.
            networkFailed = true;
            setMessage(NETWORK_ERROR);
            return;
        }

        for (JSONObject reply : replies) {
            int cmd = reply.optInt("cmd");
            int code = reply.optInt("code");
            // isNull first, because optString turns a JSON null into the text "null".
            String msg = reply.isNull("msg") ? "" : reply.optString("msg", "");
            if (code == 0) {
                Object data = reply.opt("data");
                // Objects and arrays arrive as JSON text, a string as its raw text, a number as
                // its digits: {"a":1} gives {"a":1}, "ok" gives ok, 5 gives 5.
                String dataStr = (data == null || data == JSONObject.NULL) ? "" : data.toString();
                if (!onResponse(cmd, dataStr, msg)) {
                    // This only clears success. Nothing in this class sets it true, so onResponse
                    // has to call setSuccess(true).
                    setSuccess(false);
                }
            } else {
                // With several failed entries, the code and message of the last one remain.
                errorCode = code;
                setMessage(msg);
                onError(cmd, msg);
            }
        }
    }

    /** Same as {@link #sendRequest}. */
    protected void execute(BaseRequestTask task, ArrayList<Hashtable<String, Object>> requests) {
        sendRequest(task, requests);
    }

    /**
     * Called once per successful (code 0) reply.
     *
     * @param cmd         the command of the reply
     * @param dataJsonStr the reply's data as JSON text, "" when absent
     * @param message     the server's message
     * @return false when the data could not be used; the request is then not successful
     */
    protected abstract boolean onResponse(int cmd, String dataJsonStr, String message);

    /**
     * Called once per failed (code != 0) reply, after the error code and message were stored.
     */
    protected void onError(int cmd, String msg) {
    }

    /**
     * Adds a param to every entry of the next sendRequest. Must be called before the request is
     * sent. A null value is sent as "".
     */
    protected void putParam(String key, Object value) {
        if (key == null) {
            return;
        }
        // A Hashtable rejects null keys and values, hence the skip and the "" in place of null.
        extraParams.put(key, value == null ? "" : value);
    }

    public boolean isSuccess() {
        return success;
    }

    protected void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    protected void setMessage(String message) {
        this.message = message;
    }

    /** Same as {@link #getMessage()}. */
    public String getMsg() {
        return getMessage();
    }

    /** Same as {@link #setMessage(String)}. */
    protected void setMsg(String msg) {
        setMessage(msg);
    }

    /** @return the last non-zero code the server answered with, 0 if none */
    public int getErrorCode() {
        return errorCode;
    }

    /** @return true when the request failed at the transport level (network error) */
    public boolean isNetworkFailed() {
        return networkFailed;
    }

    /** Builds {"appid", "channel", "session_user", "session_token", "list": [...]}. */
    private JSONObject buildBody(ArrayList<Hashtable<String, Object>> requests) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("appid", AppContext.getAppId());
        body.put("channel", nonNull(AppContext.getChannelId()));
        body.put("session_user", nonNull(UserManager.getUsername()));
        String token = UserManager.getToken();
        // A missing or empty token is sent as "" and is not encrypted.
        body.put("session_token", TextUtils.isEmpty(token) ? "" : nonNull(RSAUtil.getRSAEncrypt(token)));

        JSONArray list = new JSONArray();
        if (requests != null) {
            for (Hashtable<String, Object> params : requests) {
                if (params == null) {
                    continue;
                }
                JSONObject entry = new JSONObject();
                // cmd goes in first so it leads the entry: org.json keeps insertion order, while
                // the Hashtable's order is arbitrary. Putting it again below keeps that place.
                Object cmd = params.get("cmd");
                if (cmd != null) {
                    entry.put("cmd", cmd);
                }
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    entry.put(param.getKey(), param.getValue());
                }
                // Extra params go in last, so they overwrite an entry's own value for the same
                // key.
                for (Map.Entry<String, Object> param : extraParams.entrySet()) {
                    entry.put(param.getKey(), param.getValue());
                }
                list.put(entry);
            }
        }
        // Cleared once the body is built, before the post, so extras for a request that then fails
        // must be put again.
        extraParams.clear();
        body.put("list", list);
        return body;
    }

    /** Reads the "list" array of the response; throws if the body is not the expected JSON. */
    private static ArrayList<JSONObject> parseReplies(String response) throws JSONException {
        // A single reply that is not an object makes the whole batch a network failure.
        JSONArray list = new JSONObject(response).getJSONArray("list");
        ArrayList<JSONObject> replies = new ArrayList<JSONObject>();
        for (int i = 0; i < list.length(); i++) {
            replies.add(list.getJSONObject(i));
        }
        return replies;
    }

    /** Synchronous JSON POST; returns the body of a 200 reply, throws otherwise. */
    private static String post(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            // Connecting and each read wait up to 15 s apiece.
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] bytes = body.getBytes("UTF-8");
            // Sets Content-Length and streams without buffering; it must come before
            // getOutputStream.
            conn.setFixedLengthStreamingMode(bytes.length);

            OutputStream out = conn.getOutputStream();
            try {
                out.write(bytes);
                out.flush();
            } finally {
                out.close();
            }

            int status = conn.getResponseCode();
            // Any status but 200 is thrown, so the caller treats it as a network failure even if a
            // body came back.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }

            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return new String(buffer.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /** "" for null: a Hashtable takes no null value. */
    protected static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
