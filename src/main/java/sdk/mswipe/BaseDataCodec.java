/*
 * Abstract codec that reports codec id 9 unless a subclass overrides getCodecId.
 */
package sdk.mswipe;

public abstract class BaseDataCodec extends DataCodec {
  @Override
  public int getCodecId() {
    return 9;
  }
}
