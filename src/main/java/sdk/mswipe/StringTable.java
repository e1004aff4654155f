package sdk.mswipe;

public class StringTable
  extends StringTableBase
{
  public void setSource(EncodingSource source)
  {
    // The argument is stored for later lookups
    this.source = source;
  }

  public byte[] getUtf8Bytes(int characterSet)
  {
    try {
      // Returns null on any failure, including an index outside values or a null entry.
      return this.values[characterSet].getBytes("UTF-8");
    } catch (Exception ex) {
    }
    return null;
  }
}
