package sdk.mswipe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class MultiFormatBarcodeReader
  extends BarcodeReader3
{
  /**
   * Tried in this order on every row; the first reader to succeed decides the result.
   */
  private final BarcodeReader3[] readers;

  public MultiFormatBarcodeReader(Map<DecodeHintKey, ?> hints)
  {
    // Without a POSSIBLE_FORMATS hint, every reader in the fallback list below is used.
    Collection<BarcodeFormat2> formats = hints == null ? null : (Collection)hints.get(DecodeHintKey.POSSIBLE_FORMATS);
    // Only the presence of the hint counts; any non-null value, even false, turns the check digit
    // on.
    boolean useCode39CheckDigit = (hints != null) && (hints.get(DecodeHintKey.ASSUME_CODE_39_CHECK_DIGIT) != null);
    Collection<BarcodeReader3> readers = new ArrayList();
    if (formats != null)
    {
      // EAN-13, UPC-A, EAN-8 and UPC-E share one UpcEanReader, so asking for any of them adds it
      // once.
      boolean addOneDReader = (formats.contains(BarcodeFormat2.EAN_13)) || (formats.contains(BarcodeFormat2.UPC_A)) || (formats.contains(BarcodeFormat2.EAN_8)) || (formats.contains(BarcodeFormat2.UPC_E));

      if (addOneDReader) {
        readers.add(new UpcEanReader(hints));
      }
      if (formats.contains(BarcodeFormat2.CODE_39)) {
        readers.add(new Code39Reader(useCode39CheckDigit));
      }
      if (formats.contains(BarcodeFormat2.CODE_93)) {
        readers.add(new Code93Reader());
      }
      if (formats.contains(BarcodeFormat2.CODE_128)) {
        readers.add(new Code128Reader());
      }
      if (formats.contains(BarcodeFormat2.ITF)) {
        readers.add(new ITFReader());
      }
      if (formats.contains(BarcodeFormat2.CODABAR)) {
        readers.add(new CodabarReader());
      }
      if (formats.contains(BarcodeFormat2.RSS_14)) {
        readers.add(new RSS14Reader());
      }
      if (formats.contains(BarcodeFormat2.RSS_EXPANDED)) {
        readers.add(new RssExpandedReader());
      }
    }
    // Also reached when the requested formats contain none of the types above; the fallback
    // Code39Reader does not get the check digit setting.
    if (readers.isEmpty()) {
      readers.add(new UpcEanReader(hints));

      readers.add(new Code39Reader());
      readers.add(new CodabarReader());
      readers.add(new Code93Reader());
      readers.add(new Code128Reader());
      readers.add(new ITFReader());
      readers.add(new RSS14Reader());
      readers.add(new RssExpandedReader());
    }
    this.readers = ((BarcodeReader3[])readers.toArray(new BarcodeReader3[readers.size()]));
  }

  @Override
  public Result decodeRow(int rowNumber, BinaryBitmap image, Map<DecodeHintKey, ?> hints)
    throws NotFoundException
  {
    for (BarcodeReader3 reader : this.readers) {
      try {
        // A ReaderException from one reader is discarded and the next reader is tried;
        // NotFoundException follows only after all have failed.
        return reader.decodeRow(rowNumber, image, hints);
      }
      catch (ReaderException e)
      {
      }
    }
    throw NotFoundException.getNotFoundInstance();
  }

  @Override
  public void reset()
  {
    for (BarcodeReader3 reader : this.readers)
      reader.reset();
  }
}
