/*
 * Callback with one hook for completion and one for error.
 */
package unnamed;

public interface LoadCallback {
    void onFinish();

    void onError();
}
