// Stand-in for the WisePad SDK's debug switch of its HSM client; a release build has debug logging off.
// No registry serves this SDK; members are only those the sources use.
package sdk.mswipe;

public class DebugConfig {
    public static final boolean DEBUG = false;
}
