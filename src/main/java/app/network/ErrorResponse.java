package app.network;

/**
 * Error payload parsed from non-2xx responses in RetrofitCallback.
 */
public class ErrorResponse {
    // Filled by Gson, which matches the JSON key to this field's name.
    public String a;
}
