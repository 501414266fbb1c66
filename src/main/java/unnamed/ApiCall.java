/*
 * Wraps a loopj RequestHandle so callers can check for completion without handling the library
 * type themselves.
 */
package unnamed;

import com.loopj.android.http.RequestHandle;

/**
 * Handle of a request in flight.
 */
public class ApiCall {

    private final RequestHandle handle;

    public ApiCall(RequestHandle handle) {
        this.handle = handle;
    }

    /**
     * The request is done, so the next one (e.g. the next page) may go.
     */
    public boolean isFinished() {
        return handle.isFinished();
    }
}
