// Stand-in for the WisePad SDK's data codec base: each codec names itself by a numeric id.
// No registry serves this SDK; members are only those the sources call or override.
package sdk.mswipe;

public abstract class DataCodec {
    public abstract int getCodecId();
}
