/*
 * Keeps a fixed list of package names and reports whether a given name is on it.
 */
package sunmi.ds;

import java.util.ArrayList;
import java.util.List;

/**
 * 受信任的包名列表
 */
class RootPackages {
    List<String> packages;

    public RootPackages() {
        packages = new ArrayList<>();
        // Read when the object is built, so later changes to DsNames.mainPackage don't reach
        // existing instances.
        packages.add(DsNames.mainPackage);
        packages.add("sunmi.dsc");
        packages.add("woyou.market");
        packages.add("woyou.system.api");
        packages.add("com.sunmi.ota");
        packages.add("com.woyou.hardwarekeeper");
        packages.add("com.sunmi.vicescreensettings");
    }

    public boolean isRoot(String name) {
        return packages.contains(name);
    }
}
