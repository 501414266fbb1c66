// Stands in for the Baidu location SDK's LocationClientOption, obfuscated as unnamed.fa (compile only):
// a(boolean) = setOpenGps.
package unnamed;

public class fa {

    public void a(boolean openGps) {
    }
}
