/*
 * Volley string request that posts a mobile number and password to the login endpoint. Volley
 * calls getParams to build the form body, and the answer string goes to the listener passed in.
 */
package com.norvelor.mm.lets_volunteer.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends StringRequest {
    private static final String LOGIN_REQUEST_URL = "http://appserver.example/Login.php";
    private Map<String, String> params;

    public LoginRequest(String mobile, String password, Response.Listener<String> listener) {
        // No error listener is passed here.
        super(Method.POST, LOGIN_REQUEST_URL, listener, null);
        params = new HashMap<>();
        // These are the same form field names the tests use when they post a mobile and password
        // to the registration endpoints.
        params.put("umobile", mobile);
        params.put("upassword", password);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
