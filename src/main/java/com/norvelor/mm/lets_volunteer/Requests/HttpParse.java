/*
 * Sends a form-encoded POST with OkHttp and returns the trimmed response body. The call blocks
 * until the answer arrives, so the shown callers run it from AsyncTask.doInBackground or from test
 * code.
 */
package com.norvelor.mm.lets_volunteer.Requests;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpParse {

    /** Posts the map as a form and returns the answer's text; "" when the call fails. */
    public String postRequest(HashMap<String, String> data, String url) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            // Null values are sent as empty strings, so every key in the map still reaches the
            // server.
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        // Try-with-resources closes the Response. The trim lets callers compare bodies such as "3"
        // or "1" exactly.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string().trim();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
