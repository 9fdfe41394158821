package com.selnetix.kaffapoint.gcm.sender;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a message through the push service's HTTP API: a JSON POST to its send endpoint,
 * authorized with the server API key.
 */
public class GcmServerSideSender {

    private static final String GCM_SEND_ENDPOINT = "https://gcm-http.googleapis.com/gcm/send";

    private final String apiKey;

    public GcmServerSideSender(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Sends message to a registration id or a topic ("/topics/NAME").
     *
     * @throws IOException when the request fails or the service refuses the message
     */
    public void sendHttpJsonDownstreamMessage(String destination, Message message) throws IOException {
        byte[] body;
        try {
            JSONObject json = new JSONObject();
            json.put("to", destination);
            json.put("delay_while_idle", message.delayWhileIdle);
            json.put("dry_run", message.dryRun);
            json.put("data", new JSONObject(message.data));
            body = json.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            throw new IOException(e);
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(GCM_SEND_ENDPOINT).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Authorization", "key=" + apiKey);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();

            int status = conn.getResponseCode();
            String answer = read(status == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream());
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("push service answered " + status + ": " + answer);
            }
            // a topic send answers {"message_id": ...} or {"error": ...};
            // a registration id send reports its error inside the "results" array
            JSONObject reply = new JSONObject(answer);
            String error = reply.optString("error", null);
            JSONArray results = reply.optJSONArray("results");
            if (error == null && results != null && results.length() > 0) {
                error = results.getJSONObject(0).optString("error", null);
            }
            if (error != null) {
                throw new IOException("push service error: " + error);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buf.write(chunk, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }
}
