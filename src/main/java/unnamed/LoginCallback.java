package unnamed;

/**
 * Answer of a one-key login call.
 */
public interface LoginCallback {
    void onSuccess(String result);

    void onFail(int code, String message);
}
