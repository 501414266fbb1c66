/*
 * Forwards onResult to onSuccess. A subclass that overrides onResult itself, as LoginCallback
 * does, bypasses onSuccess.
 */
package unnamed;

/**
 * ResultHandler whose subclasses take the result in onSuccess(T) or in onResult(T).
 */
public abstract class JsonCallback<T> extends ResultHandler<T> {

    @Override
    protected void onResult(T result) {
        onSuccess(result);
    }

    protected void onSuccess(T result) {
    }
}
