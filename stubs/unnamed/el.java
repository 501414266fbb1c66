// Stands in for the Baidu location SDK's BDLocationListener, obfuscated as unnamed.el: a(BDLocation) =
// onReceiveLocation. The stand-in client unnamed.ez never calls it.
package unnamed;

import com.baidu.location.BDLocation;

public interface el {
    void a(BDLocation location);
}
