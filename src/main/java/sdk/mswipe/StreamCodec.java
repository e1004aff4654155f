package sdk.mswipe;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Implementations process length bytes of data starting at offset and write the result to out.
 */
public abstract interface StreamCodec
{
  public abstract int encodeTo(byte[] data, int offset, int length, OutputStream out)
    throws IOException;

  public abstract int decodeTo(byte[] data, int offset, int length, OutputStream out)
    throws IOException;
}
