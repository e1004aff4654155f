package sdk.mswipe;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.CodaBarReader;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.oned.Code39Reader;
import com.google.zxing.oned.Code93Reader;
import com.google.zxing.oned.ITFReader;
import com.google.zxing.oned.MultiFormatUPCEANReader;
import com.google.zxing.oned.OneDReader;
import com.google.zxing.oned.rss.RSS14Reader;
import com.google.zxing.oned.rss.expanded.RSSExpandedReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class MultiFormatBarcodeReader
  extends OneDReader
{
  /**
   * Tried in this order on every row; the first reader to succeed decides the result.
   */
  private final OneDReader[] readers;

  public MultiFormatBarcodeReader(Map<DecodeHintType, ?> hints)
  {
    // Without a POSSIBLE_FORMATS hint, every reader in the fallback list below is used.
    Collection<BarcodeFormat> formats = hints == null ? null : (Collection)hints.get(DecodeHintType.POSSIBLE_FORMATS);
    // Only the presence of the hint counts; any non-null value, even false, turns the check digit
    // on.
    boolean useCode39CheckDigit = (hints != null) && (hints.get(DecodeHintType.ASSUME_CODE_39_CHECK_DIGIT) != null);
    Collection<OneDReader> readers = new ArrayList();
    if (formats != null)
    {
      // EAN-13, UPC-A, EAN-8 and UPC-E share one MultiFormatUPCEANReader, so asking for any of them adds it
      // once.
      boolean addOneDReader = (formats.contains(BarcodeFormat.EAN_13)) || (formats.contains(BarcodeFormat.UPC_A)) || (formats.contains(BarcodeFormat.EAN_8)) || (formats.contains(BarcodeFormat.UPC_E));

      if (addOneDReader) {
        readers.add(new MultiFormatUPCEANReader(hints));
      }
      if (formats.contains(BarcodeFormat.CODE_39)) {
        readers.add(new Code39Reader(useCode39CheckDigit));
      }
      if (formats.contains(BarcodeFormat.CODE_93)) {
        readers.add(new Code93Reader());
      }
      if (formats.contains(BarcodeFormat.CODE_128)) {
        readers.add(new Code128Reader());
      }
      if (formats.contains(BarcodeFormat.ITF)) {
        readers.add(new ITFReader());
      }
      if (formats.contains(BarcodeFormat.CODABAR)) {
        readers.add(new CodaBarReader());
      }
      if (formats.contains(BarcodeFormat.RSS_14)) {
        readers.add(new RSS14Reader());
      }
      if (formats.contains(BarcodeFormat.RSS_EXPANDED)) {
        readers.add(new RSSExpandedReader());
      }
    }
    // Also reached when the requested formats contain none of the types above; the fallback
    // Code39Reader does not get the check digit setting.
    if (readers.isEmpty()) {
      readers.add(new MultiFormatUPCEANReader(hints));

      readers.add(new Code39Reader());
      readers.add(new CodaBarReader());
      readers.add(new Code93Reader());
      readers.add(new Code128Reader());
      readers.add(new ITFReader());
      readers.add(new RSS14Reader());
      readers.add(new RSSExpandedReader());
    }
    this.readers = ((OneDReader[])readers.toArray(new OneDReader[readers.size()]));
  }

  @Override
  public Result decodeRow(int rowNumber, BitArray image, Map<DecodeHintType, ?> hints)
    throws NotFoundException
  {
    for (OneDReader reader : this.readers) {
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
    for (OneDReader reader : this.readers)
      reader.reset();
  }
}
