// Stands in for the Baidu location SDK's LocationClient, obfuscated as unnamed.ez (compile only: no
// location service; it never reports a location). a(fa) = setLocOption, b(el) = registerLocationListener,
// e() = isStarted, h() = start, i() = stop.
package unnamed;

import android.content.Context;

public class ez {

    private boolean started;

    public ez(Context context) {
    }

    public void a(fa option) {
    }

    public void b(el listener) {
    }

    public boolean e() {
        return started;
    }

    public void h() {
        started = true;
    }

    public void i() {
        started = false;
    }
}
