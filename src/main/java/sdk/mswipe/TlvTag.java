package sdk.mswipe;

import com.bw.jni.util.tlv.HexUtil2;

import java.util.Arrays;

public class TlvTag
{
  public final byte[] bytes;

  /**
   * Both constructors copy the input, so later changes to the caller's array do not affect the
   * tag.
   */
  public TlvTag(byte[] bytes)
  {
    this.bytes = new byte[bytes.length];
    System.arraycopy(bytes, 0, this.bytes, 0, bytes.length);
  }

  public TlvTag(byte[] bytes, int offset, int length) {
    this.bytes = new byte[length];
    System.arraycopy(bytes, offset, this.bytes, 0, length);
  }

  public TlvTag(String hex) {
    this(HexUtil2.parseHex(hex));
  }

  public String asString() {
    return HexUtil2.toHexString(bytes, 0, bytes.length);
  }

  /**
   * Bit 0x20 of the first byte marks a constructed BER-TLV tag: 0x6F is constructed, 0x5A is
   * primitive. An empty tag throws here.
   */
  public boolean isConstructed() {
    return (bytes[0] & 0x20) != 0;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    // Exact class match, so a subclass instance never equals a TlvTag.
    if ((o == null)
      || (TlvTag.class != o.getClass()))
    {
      return false;
    }
    TlvTag otherTag = (TlvTag)o;
    return Arrays.equals(bytes, otherTag.bytes);
  }

  @Override
  public int hashCode()
  {
    // bytes is a public array; changing it alters the hash, so don't modify a tag used as a map
    // key.
    return Arrays.hashCode(bytes);
  }

  @Override
  public String toString()
  {
    return (isConstructed() ? "+ " : "- ") + 
      HexUtil2.toHexString(bytes, 0, bytes.length);
  }
}
