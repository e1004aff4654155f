package sdk.mswipe;

import com.google.zxing.NotFoundException;

final class Ai01393xDecoder extends AbstractExpandedDecoder
{
  Ai01393xDecoder(BinaryBitmap information)
  {
    super(information);
  }

  @Override
  public String parseInformation() throws NotFoundException, ChecksumFailedException
  {
    // Fewer than 48 bits cannot hold the compressed GTIN plus the decimal-count field.
    if (getInformation().getSize() < 48) {
      throw NotFoundException.getNotFoundInstance();
    }
    StringBuilder buf = new StringBuilder();

    encodeCompressedGtin(buf, 8);

    // Two bits give the decimal count 0 to 3, e.g. 2 produces "(3932)".
    int decimalSize = getGeneralDecoder().extractNumericValue(48, 2);
    buf.append("(393").append(decimalSize).append(')');

    // The ten-bit value (0 to 1023) is padded to three digits: 7 becomes "007", 42 becomes "042".
    int lastAIdigit = getGeneralDecoder().extractNumericValue(50, 10);
    if (lastAIdigit / 100 == 0) {
      buf.append('0');
    }
    if (lastAIdigit / 10 == 0) {
      buf.append('0');
    }
    buf.append(lastAIdigit);

    // Everything from bit 60 onward is decoded as a general-purpose field.
    buf.append(getGeneralDecoder().decodeGeneralPurposeField(60, null).getNewString());

    return buf.toString();
  }
}
