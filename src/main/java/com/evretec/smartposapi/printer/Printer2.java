/*
 * Builds receipt content for a 384-dot-wide thermal printer and sends it as banded raster blocks
 * through PrinterCommand. Text entities, barcodes, QR codes and images are queued as PrintBuff
 * blocks in buffs. Pending textEntities are rendered to a bitmap whenever an image, barcode, paper
 * feed or print call next runs, while textInLineEntitys is rendered only by
 * startPrintWithTextInLine or appendTakePaper. The start*Print methods drain the queue under the
 * isBusy flag and keep the unprinted tail after a paper-lack reply for the next call. They also
 * add each printed block's height to a counter persisted in SharedPreferences, and getInstance
 * hands out one shared instance whose construction probes the font files that the start methods
 * and initPrinter require.
 */
package com.evretec.smartposapi.printer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.os.Environment;

import com.evretec.command.magcard.CmdMagcard;
import com.evretec.command.printer.PrinterCommand;
import com.evretec.command.terminal.TerminalCommand;
import com.evretec.exception.SDKException;
import com.evretec.freetype.FreeTypeLib;
import com.evretec.smartposapi.card.CardReader;
import com.evretec.smartposapi.terminal.TerminalManager;
import com.evretec.utils.BCDDecode;
import com.evretec.utils.BinaryUtils;
import com.evretec.utils.ByteUtil;
import com.evretec.utils.FileUtils;
import com.evretec.utils.HardWareInfoUtil;
import com.evretec.utils.LengthUtil;
import com.evretec.utils.Log;
import com.evretec.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import com.google.zxing.BarcodeFormat;

public class Printer2 {

    /**
     * Return codes of the appendImage family: -1 when the bitmap is null, 0 once its bands are
     * queued, -2 when offset plus width passes 384 dots.
     */
    public static final int APPEND_RESULT_IMAGE_DATA_NULL = -1;
    public static final int APPEND_RESULT_SUCCESS = 0;
    public static final int APPEND_RESULT_WIDTH_OVERFLOW = -2;
    /**
     * Lazily created shared instance; the first getInstance call decides whether it has a context
     * and hence battery and SharedPreferences support.
     */
    private static Printer2 self;
    public static final int DETECT_BLACK_MARK = 0;
    /**
     * SharedPreferences key of the cumulative printed height in dot rows.
     */
    private static final String PRINT_HEIGHT_PIEX = "height_piex";
    public static final String SYSTEM_FONTS_AVENIR_NEXT_CONDENSED_BLOD_TTF = "system/fonts/AVENIR_NEXT_CONDENSED_BLOD.TTF";
    public static final String SYSTEM_FONTS_IMPACT_REGULAR_TTF = "system/fonts/IMPACT_REGULAR.TTF";
    public static final String SYSTEM_FONTS_MSGOTHIC_TTC = "system/fonts/MSGOTHIC.TTC";
    public static final String SYSTEM_FONTS_MSYH_TTF = "system/fonts/MSYH.TTF";
    public static final String SYSTEM_FONTS_SIMKAI_TTF = "system/fonts/SIMKAI.TTF";
    public static final String SYSTEM_FONTS_SIMSUN_TTC = "system/fonts/simsun.ttc";
    public static final String SYSTEM_FONT_FZZDX_TTF = "system/fonts/fzzdx.ttf";
    /**
     * appendTextEntity loads this font for bold text and SYSTEM_FONT_FZZDX_TTF otherwise;
     * initFontLibrary requires both to open.
     */
    public static final String boldTTFPath = "system/fonts/fzzdxct.ttf";
    /**
     * Lays out and renders TextEntity lists into bitmaps for the textEntities path, and keeps
     * typefaces loaded from app assets.
     */
    private TextConvertor mTextConvertor = new TextConvertor();
    private final String TAG = Printer2.class.getSimpleName();
    public static final int FEEDING_PAPER = 0;
    public static final int FEEDING_PAPER_DOT_MATRIX = 1;
    /**
     * Pending raster blocks in print order, each a 6-byte header plus packed dot rows; drained by
     * startPrint, startPrintWithTextInLine and getPrintBuffer.
     */
    private List<PrintBuff> buffs = new ArrayList<>();
    /**
     * Snapshot reused by startSaveCachePrint; it is filled from buffs only while empty, so the
     * same content keeps reprinting until clearPrintBuffer empties it.
     */
    private List<PrintBuff> buffsSave = new ArrayList<>();
    private BatteryManager mBatManger = null;
    /**
     * Native glyph rasteriser used by appendTextEntity; it holds one loaded font file at a time,
     * tracked by normalInited and boldInited.
     */
    private FreeTypeLib mFreeTypeLib = new FreeTypeLib();
    /**
     * Extra dot rows between lines: added as blank blocks by appendTextEntity and passed to the
     * bitmap text renderers.
     */
    private int lineSpaceing = 0;
    /**
     * Extra dots after each character, kept in 0..336 by setWordSpacing and charged per character
     * when wrapping.
     */
    private int wordSpacing = 0;
    /**
     * Passed to BitmapUtils.drawPxPonit for every image queued afterwards.
     */
    private boolean reverse = false;
    /**
     * Guards the print methods against overlapping runs; set on entry and reset in each finally
     * block.
     */
    private boolean isBusy = false;
    private boolean isBold = false;
    /**
     * True only when both font files opened in initFontLibrary; the start methods and initPrinter
     * return Printer_NO_TTF otherwise.
     */
    private boolean isExistFontLibrary = false;
    /**
     * When true, text bitmaps are turned 180 degrees on the inline path and passed as inverted to
     * TextConvertor on the entity path.
     */
    private boolean isInversion = false;
    /**
     * Printable width in dots; a full row packs into 384 / 8 = 48 bytes.
     */
    private final int BITMAP_MAX_WIDTH = 384;
    public static final int CONTENT_TYPR_NONE = 0;
    public static final int CONTENT_TYPR_UP = 1;
    public static final int CONTENT_TYPR_DOWN = 2;
    public static final int CONTENT_TYPR_UP_DOWM = 3;


    /**
     * Text waiting to be laid out by TextConvertor; any call that queues an image or prints first
     * turns it into one bitmap, so earlier text stays above later content.
     */
    private List<TextEntity> textEntities = new ArrayList<>();

    /**
     * Relative path of a file holding the grey level as decimal text, read and written by the
     * private helpers below.
     */
    private final String GRAY_LEVEL_PATH = "data/Socsiconfig/print_greyscale.cfg";
    /**
     * Board model string read once from the hardware info and cached by isHighVol.
     */
    private String boardModel = null;
    /**
     * Which font file is currently loaded in mFreeTypeLib; at most one of the two flags is true.
     */
    private boolean normalInited = false;
    private boolean boldInited = false;

    /**
     * 初始化打印机字库
     */
    private void initFontLibrary() {
        // Each font is opened and closed only to test that it loads; the flag becomes true only
        // when both init calls return 0, and no font stays loaded afterwards.
        int i = mFreeTypeLib.init(boldTTFPath);
        mFreeTypeLib.deinit();
        int j = mFreeTypeLib.init(SYSTEM_FONT_FZZDX_TTF);
        mFreeTypeLib.deinit();
        if ((i == 0) && (j == 0))
            isExistFontLibrary = true;
    }

    /**
     * Running total of dot rows fed or printed, restored from SharedPreferences at start-up and
     * saved after every change.
     */
    private long printHeightPiex = 0;
    private SharedPreferences mSpPrinter = null;


    /**
     * 初始化数据库相关
     *
     * @param context
     */
    private void initDbLibrary(Context context) {
        // The storage directory must be redirected before getSharedPreferences opens the file,
        // otherwise the file is created in the default location; the directory is named printer
        // and the preferences file Printer.
        createSharePreference(context, "printer");
        mSpPrinter = context.getSharedPreferences("Printer", Context.MODE_PRIVATE);
        if (null != mSpPrinter) {
            // -1 means the key was never written, so the counter keeps its initial 0.
            long height = mSpPrinter.getLong(PRINT_HEIGHT_PIEX, -1);
            if (height != -1) {
                printHeightPiex = height;
            }
        }

    }

    /**
     * 初始化自定义字体数据
     */
    private void initTypefaces() {
        mTextConvertor.loadTypefaces();
    }

    /**
     * 将bitmap转为byte数组
     *
     * @param bm
     * @return
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        // Encodes the whole bitmap as PNG; the quality argument 100 has no effect on the lossless
        // PNG encoder.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }


    /**
     * 创建SharedPreferences 的存储目录
     *
     * @param context
     * @param name
     */
    private void createSharePreference(Context context, String name) {
        // Uses reflection on the framework's ContextImpl to replace its preferences directory, so
        // SharedPreferences files opened later through this context are kept on external storage
        // when it is mounted.
        Class mClass;
        try {
            //获取ContextImpl类
            mClass = Class.forName("android.app.ContextImpl");
            //获取ContextImpl的getImpl()方法
            Method method = mClass.getDeclaredMethod("getImpl", Context.class);
            // getImpl is static, so it is invoked with a null receiver to unwrap the given
            // context; mPreferencesDir is the field replaced below.
            method.setAccessible(true);
            //获取ContextImpl内部对象
            Object mContextImpl = method.invoke(null, context);

            Log.d("csdn", "mContextImpl=" + mContextImpl);
            //获取ContextImpl的mPreferencesDir属性
            Field mFiled = mClass.getDeclaredField("mPreferencesDir");
            //属性可读
            mFiled.setAccessible(true);
            //如果外部存储可用，获取外部存储的共享Preference目录
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                //获取Preference目录的路径
                File mPreferencesDir = new File("/mnt/sdcard/" + name, "new_shared_pres");
                // The directory is created ahead of time because the preferences code will write
                // its file into it.
                if (!mPreferencesDir.exists()) {
                    mPreferencesDir.mkdirs();
                }
                //设置ContextImpl的mPreferencesDir属性值为外部存储创建的Preference目录
                mFiled.set(mContextImpl, mPreferencesDir);
                Log.d("csdn", "修改sp路径成功");
            }
        } catch (Exception e) {
            // Any reflection failure is only logged, and preferences then stay in their default
            // directory.
            e.printStackTrace();
        }
    }

    /**
     * Writes synchronously with commit; without SharedPreferences, as when built through the
     * context-free constructor, the counter lives only in memory.
     */
    private void savePrintHeightPiex(long height) {
        if (null != mSpPrinter) {
            SharedPreferences.Editor editor = mSpPrinter.edit();
            editor.putLong(PRINT_HEIGHT_PIEX, height);
            editor.commit();
        }
    }

    /**
     * 获取打印机历史打印长度
     *
     * @return -1为没打印记录, 非负为正常长度
     */
    public long getHistoryPrintLength() {
        // Converts stored dot rows by a factor of 0.125 and rounds: 800 rows give 100, 803 rows
        // give 100.375 and round to 100. Without preferences or a stored value the result is -1.
        long resultLength = -1;
        if (null != mSpPrinter) {
            long height = mSpPrinter.getLong(PRINT_HEIGHT_PIEX, -1);
            if (height >= 0) {
                double tmpHeight = height * 0.125;
                resultLength = Math.round(tmpHeight);
            }
        }

        return resultLength;
    }

    /**
     * Builds a CODE_128 bitmap through the 2D-code helper, then stretches it horizontally by the
     * whole number of times it fits in codeWidth: a 150-dot code with codeWidth 384 gives 384 /
     * 150 = 2, so it becomes 300 dots wide. Returns -2 if no bitmap was made; otherwise
     * appendImage positions it by align and flushes pending text ahead of it.
     */
    public int appendBarCode(int codeWidth, int barcodeSize, Align align,
                             int tag, String barcode) {
        Bitmap bitmap;
        if ((bitmap = GraphicsCodeUtils.Create2DCode(barcode, BarcodeFormat.CODE_128, codeWidth, barcodeSize, 3)) == null)
            return -2;
        int count = codeWidth / bitmap.getWidth();
        if (count > 1) {
            bitmap = BitmapUtils.ratio2(bitmap, bitmap.getWidth() * count, bitmap.getHeight());
        }
        return appendImage(bitmap, align);
    }


    /**
     * 调用后执行打印
     *
     * @return
     */
    public PrintRespCode startPrint() {
        // Drains the queue: pending text is rendered first, the queued blocks move to a local list
        // and are sent one by one, and buffs ends empty once the try block is entered. Checks run
        // in order voltage, fonts, busy.
        if (!checkVolTooLow()) {
            return PrintRespCode.Printer_Vol_TooLow;
        }
        if (!isExistFontLibrary) {
            return PrintRespCode.Printer_NO_TTF;
        }
        // Set before any work so another print call sees Printer_Busy; the finally block below
        // clears it.
        if (isBusy) {
            return PrintRespCode.Printer_Busy;
        } else {
            isBusy = true;
        }

        if (this.textEntities != null) {
            if (this.textEntities.size() > 0) {
                // Text becomes one bitmap queued after the earlier blocks; textEntities is cleared
                // before appendImage because appendImage re-enters the same text flush.
                List<TextConvertor.LinesAttr> lines = parseTextEntities(this.textEntities);
                Bitmap bitmap = getDrawBitmap(lines);
                this.textEntities.clear();
                appendImage(bitmap);
            }
        }

        PrintRespCode resp = null;
        List<PrintBuff> printBuff = new ArrayList<>();
        printBuff.addAll(buffs);
        buffs.clear();
        // Status buffer of 8 bytes pre-filled with 0xFF, passed to every sendPrintData call.
        byte[] prnMsg = new byte[8];
        Arrays.fill(prnMsg, (byte) 0xFF);
        try {

            // With nothing new queued, a tail kept from an earlier paper-lack is printed again;
            // without such a tail the call reports Print_NO_CONTENT.
            if (printBuff.size() <= 0) {//无打印内容，未检测到缺纸
                if (!printerNoPaper) {
                    return PrintRespCode.Print_NO_CONTENT;
                }
                if ((nopaperPrintBuffs == null) || (nopaperPrintBuffs.size() <= 0)) {
                    return PrintRespCode.Print_NO_CONTENT;
                }
                // A copy, so the finally clear of printBuff leaves nopaperPrintBuffs intact for
                // the checks below.
                printBuff = new ArrayList<>(nopaperPrintBuffs);
            } else {
                // New content replaces any tail kept from an earlier paper-lack.
                printerNoPaper = false;//清空历史缺纸保存内容
                if (nopaperPrintBuffs != null) {
                    nopaperPrintBuffs.clear();
                    nopaperPrintBuffs = null;
                }
            }
            //打印
            int pos = 0;
            for (int i = 0; i < printBuff.size(); i++) {
                // Each block is sent with its 6-byte header and raster; a non-success reply stops
                // the loop, and on paper-lack pos records the block that failed.
                resp = PrinterCommand.getInstance().sendPrintData((byte) 0x4D, (byte) -1, (byte) 0, printBuff.get(i).prnMsg, prnMsg, printBuff.get(i).prn);
                if (resp != PrintRespCode.Print_Success) {
                    if (resp == PrintRespCode.Printer_PaperLack) {
                        pos = i;
                        break;
                    } else {
                        break;
                    }
                }
                byte head[] = new byte[2];
                // Header bytes 2 and 3 hold the block height as written by getPrintTitle or
                // getPrintBuff; LengthUtil.llvar2Len turns them into the dot-row count added to
                // the persisted counter after each block that printed.
                System.arraycopy(printBuff.get(i).prnMsg, 2, head, 0, 2);
                int height = LengthUtil.llvar2Len(head);
                savePrintHeightPiex(printHeightPiex += height);
            }
            // Every block of a reprinted tail succeeded, so the kept tail is dropped.
            if ((resp == PrintRespCode.Print_Success) && printerNoPaper) {//上次打印有缺纸情况，打印完成后清除缺纸存储内容
                nopaperPrintBuffs.clear();
                nopaperPrintBuffs = null;
                printerNoPaper = false;
            }
            if (resp == PrintRespCode.Printer_PaperLack) {
                printerNoPaper = true;
                nopaperPrintBuffs = new ArrayList<>();
                // Steps back up to two blocks so content partly fed before the sensor tripped
                // prints again: a failure at block 5 keeps blocks 3 onward, at block 2 or 1 keeps
                // from block 0, at block 0 keeps from block 0.
                if (pos > 1) {
                    pos = pos - 1;//走纸以行为单位，所以打印回退一行
                }
                if (pos > 0) {
                    pos = pos - 1;//把最后一行打印内容重新记录
                }
                for (int i = pos; i < printBuff.size(); i++) {
                    nopaperPrintBuffs.add(printBuff.get(i));
                }
            }
            return resp;
        } catch (SDKException exception) {
            exception.printStackTrace();
            // An STX communication error while the battery is at 15 to 20 percent and not charging
            // is reported as a low-voltage warning; any other SDK failure becomes print_Unknow.
            if ((exception.getErrCode().equals(SDKException.COMMUNICATE_ERROR_STX_ERROR[0])) &&
                    (!checkVolWarning())) {
                return PrintRespCode.Printer_Vol_LowWarning;
            }
            return PrintRespCode.print_Unknow;
        } finally {
            // Both lists are emptied on every return from the try block, including the early
            // Print_NO_CONTENT returns.
            printBuff.clear();
            buffs.clear();
            isBusy = false;
        }
    }

    /**
     * 将打印内容保存到缓存后打印，缓存内容可重复打印
     *
     * @return
     */
    public PrintRespCode startSaveCachePrint() {
        // Same flow as startPrint, except content comes from buffsSave: the first call after
        // clearPrintBuffer moves buffs into buffsSave, and later calls reprint that snapshot while
        // newly appended blocks wait in buffs.
        if (!checkVolTooLow()) {
            return PrintRespCode.Printer_Vol_TooLow;
        }
        if (!isExistFontLibrary) {
            return PrintRespCode.Printer_NO_TTF;
        }
        if (isBusy) {
            return PrintRespCode.Printer_Busy;
        } else {
            isBusy = true;
        }

        if (this.textEntities != null) {
            if (this.textEntities.size() > 0) {
                List<TextConvertor.LinesAttr> lines = parseTextEntities(this.textEntities);
                Bitmap bitmap = getDrawBitmap(lines);
                this.textEntities.clear();
                appendImage(bitmap);
            }
        }

        PrintRespCode resp = null;
        List<PrintBuff> printBuff = new ArrayList<>();
        // Only an empty cache takes new content; otherwise buffs is left as it is.
        if (buffsSave.size() <= 0) {
            buffsSave.addAll(buffs);
            buffs.clear();
        }
        // Copied, so the finally clear leaves buffsSave ready for the next reprint.
        printBuff.addAll(buffsSave);
        byte[] prnMsg = new byte[8];
        Arrays.fill(prnMsg, (byte) 0xFF);
        try {

            if (printBuff.size() <= 0) {//无打印内容，未检测到缺纸
                if (!printerNoPaper) {
                    return PrintRespCode.Print_NO_CONTENT;
                }
                if ((nopaperPrintBuffs == null) || (nopaperPrintBuffs.size() <= 0)) {
                    return PrintRespCode.Print_NO_CONTENT;
                }
                printBuff = nopaperPrintBuffs;
            } else {
                printerNoPaper = false;//清空历史缺纸保存内容
                if (nopaperPrintBuffs != null) {
                    nopaperPrintBuffs.clear();
                    nopaperPrintBuffs = null;
                }
            }
            //打印
            int pos = 0;
            for (int i = 0; i < printBuff.size(); i++) {
                resp = PrinterCommand.getInstance().sendPrintData((byte) 0x4D, (byte) -1, (byte) 0, printBuff.get(i).prnMsg, prnMsg, printBuff.get(i).prn);
                if (resp != PrintRespCode.Print_Success) {
                    if (resp == PrintRespCode.Printer_PaperLack) {
                        pos = i;
                        break;
                    } else {
                        break;
                    }
                }
                byte head[] = new byte[2];
                System.arraycopy(printBuff.get(i).prnMsg, 2, head, 0, 2);
                int height = LengthUtil.llvar2Len(head);
                savePrintHeightPiex(printHeightPiex += height);
            }
            if ((resp == PrintRespCode.Print_Success) && printerNoPaper) {//上次打印有缺纸情况，打印完成后清除缺纸存储内容
                nopaperPrintBuffs.clear();
                nopaperPrintBuffs = null;
                printerNoPaper = false;
            }
            // Same two-block step back as in startPrint; the kept blocks come from the cached
            // snapshot.
            if (resp == PrintRespCode.Printer_PaperLack) {
                printerNoPaper = true;
                nopaperPrintBuffs = new ArrayList<>();
                if (pos > 1) {
                    pos = pos - 1;//走纸以行为单位，所以打印回退一行
                }
                if (pos > 0) {
                    pos = pos - 1;//把最后一行打印内容重新记录
                }
                for (int i = pos; i < printBuff.size(); i++) {
                    nopaperPrintBuffs.add(printBuff.get(i));
                }
            }
            return resp;
        } catch (SDKException exception) {
            exception.printStackTrace();
            if ((exception.getErrCode().equals(SDKException.COMMUNICATE_ERROR_STX_ERROR[0])) &&
                    (!checkVolWarning())) {
                return PrintRespCode.Printer_Vol_LowWarning;
            }
            return PrintRespCode.print_Unknow;
        } finally {
            // buffs is not cleared here, so blocks appended while a cache exists remain queued for
            // a later call.
            printBuff.clear();
            isBusy = false;
        }
    }

    /**
     * Renders pending textEntities, then hands back the queued blocks and empties buffs; the
     * returned list can be replayed any number of times with startPrintBuffer. Inline text in
     * textInLineEntitys is not included.
     */
    public List<PrintBuff> getPrintBuffer() {
        if (this.textEntities != null) {
            if (this.textEntities.size() > 0) {
                List<TextConvertor.LinesAttr> lines = parseTextEntities(this.textEntities);
                Bitmap bitmap = getDrawBitmap(lines);
                this.textEntities.clear();
                appendImage(bitmap);
            }
        }
        List<PrintBuff> printBuff = new ArrayList<>();
        if (buffs != null) {
            printBuff.addAll(buffs);
            buffs.clear();
        }
        return printBuff;
    }

    /**
     * Empties the startSaveCachePrint snapshot so its next call captures fresh content from buffs.
     */
    public void clearPrintBuffer() {
        if (buffsSave != null) {
            buffsSave.clear();
        }
    }

    /**
     * Drops the kept paper-lack tail but leaves printerNoPaper set; the next print with nothing
     * queued then returns Print_NO_CONTENT because the list is empty.
     */
    public void clearPaperLackPrintBuffer() {
        if (nopaperPrintBuffs != null) {
            nopaperPrintBuffs.clear();
        }
    }

    /**
     * 调用后执行打印
     *
     * @return
     */
    public PrintRespCode startPrintBuffer(List<PrintBuff> printBuff) {
        // Replays a caller-held list of blocks, such as one from getPrintBuffer, without touching
        // buffs, the paper-lack tail or the height counter. It stops at the first non-success
        // reply and returns it; an empty list returns null.
        if (!checkVolTooLow()) {
            return PrintRespCode.Printer_Vol_TooLow;
        }
        if (!isExistFontLibrary) {
            return PrintRespCode.Printer_NO_TTF;
        }
        if (isBusy) {
            return PrintRespCode.Printer_Busy;
        }
        // The null check comes before isBusy is set, so the exception leaves the flag clear.
        if (printBuff == null) {
            throw new IllegalArgumentException("buffer is not null");
        }
        isBusy = true;
        PrintRespCode resp = null;
        byte[] prnMsg = new byte[8];
        Arrays.fill(prnMsg, (byte) 0xFF);
        try {
            //打印
            for (int i = 0; i < printBuff.size(); i++) {
                resp = PrinterCommand.getInstance().sendPrintData((byte) 0x4D, (byte) -1, (byte) 0, printBuff.get(i).prnMsg, prnMsg, printBuff.get(i).prn);
                if (resp != PrintRespCode.Print_Success) {
                    return resp;
                }
            }
        } catch (SDKException exception) {
            exception.printStackTrace();
            return PrintRespCode.print_Unknow;
        } finally {
            isBusy = false;
        }
        return resp;
    }


    /**
     * 将行内文本条目绘制成图片，连同已添加的内容一起打印
     *
     * @return
     */
    public PrintRespCode startPrintWithTextInLine() {
        // Like startPrint, but renders textInLineEntitys, each entry on its own line; appendImage
        // still flushes pending textEntities ahead of the inline bitmap. Printed heights are not
        // added to the counter in this method.
        if (!checkVolTooLow()) {
            return PrintRespCode.Printer_Vol_TooLow;
        }
        if (!isExistFontLibrary) {
            return PrintRespCode.Printer_NO_TTF;
        }
        if (isBusy) {
            return PrintRespCode.Printer_Busy;
        } else {
            isBusy = true;
        }

        if (this.textInLineEntitys != null) {
            if (this.textInLineEntitys.size() > 0) {
                Bitmap bitmap = getDrawBitmapInLine(textInLineEntitys);
                this.textInLineEntitys.clear();
                appendImage(bitmap);
            }
        }

        PrintRespCode resp = null;
        List<PrintBuff> printBuff = new ArrayList<>();
        printBuff.addAll(buffs);
        buffs.clear();
        byte[] prnMsg = new byte[8];
        Arrays.fill(prnMsg, (byte) 0xFF);
        try {
            if (printBuff.size() <= 0) {//无打印内容，未检测到缺纸
                if (!printerNoPaper) {
                    return PrintRespCode.Print_NO_CONTENT;
                }
                if ((nopaperPrintBuffs == null) || (nopaperPrintBuffs.size() <= 0)) {
                    return PrintRespCode.Print_NO_CONTENT;
                }
                printBuff = nopaperPrintBuffs;
            } else {
                printerNoPaper = false;//清空历史缺纸保存内容
                if (nopaperPrintBuffs != null) {
                    nopaperPrintBuffs.clear();
                    nopaperPrintBuffs = null;
                }
            }
            int pos = 0;
            for (int i = 0; i < printBuff.size(); i++) {
                resp = PrinterCommand.getInstance().sendPrintData((byte) 0x4D, (byte) -1, (byte) 0, printBuff.get(i).prnMsg, prnMsg, printBuff.get(i).prn);
                if (resp != PrintRespCode.Print_Success) {
                    if (resp == PrintRespCode.Printer_PaperLack) {
                        pos = i;
                        break;
                    } else {
                        break;
                    }
                }
            }
            if ((resp == PrintRespCode.Print_Success) && printerNoPaper) {//上次打印有缺纸情况，打印完成后清除缺纸存储内容
                nopaperPrintBuffs.clear();
                nopaperPrintBuffs = null;
                printerNoPaper = false;
            }
            // Paper-lack handling matches startPrint: the kept tail starts up to two blocks before
            // the failing one.
            if (resp == PrintRespCode.Printer_PaperLack) {
                printerNoPaper = true;
                nopaperPrintBuffs = new ArrayList<>();
                if (pos > 1) {
                    pos = pos - 1;//走纸以行为单位，所以打印回退一行
                }
                if (pos > 0) {
                    pos = pos - 1;//把最后一行打印内容重新记录
                }
                for (int i = pos; i < printBuff.size(); i++) {
                    nopaperPrintBuffs.add(printBuff.get(i));
                }
            }
            return resp;
        } catch (SDKException exception) {
            exception.printStackTrace();
            return PrintRespCode.print_Unknow;
        } finally {
            printBuff.clear();
            buffs.clear();
            isBusy = false;
        }
    }

    /**
     * Queues a copy, so later changes to the caller's object do not alter pending text. Missing
     * sizes are filled in: font size defaults to TWENTY_FOUR, the English size to the font size,
     * and English width or height multipliers of -1 to the Chinese ones. The two size defaults are
     * also written back into the caller's entity.
     */
    public int appendTextEntity2(final TextEntity textEntity) {
        TextEntity newTextEntity = new TextEntity();

        newTextEntity.chnFontType = textEntity.chnFontType;
        newTextEntity.engFontType = textEntity.engFontType;
        newTextEntity.align = textEntity.align;
        if (textEntity.fontsize == null) {
            textEntity.fontsize = FontLattice.TWENTY_FOUR;
        }
        newTextEntity.fontsize = textEntity.fontsize;
        if (textEntity.engfontsize == null) {
            textEntity.engfontsize = textEntity.fontsize;
        }
        newTextEntity.engfontsize = textEntity.engfontsize;

        newTextEntity.isBoldFont = textEntity.isBoldFont;
        newTextEntity.isUnderLined = textEntity.isUnderLined;
        newTextEntity.newline = textEntity.newline;
        newTextEntity.text = textEntity.text;
        newTextEntity.multipleWidth = textEntity.multipleWidth;
        newTextEntity.multipleHeight = textEntity.multipleHeight;
        newTextEntity.engMultipeWidth = textEntity.engMultipeWidth;
        newTextEntity.engMultipeHeight = textEntity.engMultipeHeight;
        if (textEntity.engMultipeWidth == -1) {
            newTextEntity.engMultipeWidth = textEntity.multipleWidth;
        }
        if (textEntity.engMultipeHeight == -1) {
            newTextEntity.engMultipeHeight = textEntity.multipleHeight;
        }

        newTextEntity.offset = textEntity.offset;
        newTextEntity.isItalic = textEntity.isItalic;
        newTextEntity.lineThrough = textEntity.lineThrough;

        newTextEntity.chnFontTypeface = textEntity.chnFontTypeface;
        newTextEntity.engFontTypeface = textEntity.engFontTypeface;
        newTextEntity.isLineBreak = textEntity.isLineBreak;

        // Returns -1 only when the list is missing; otherwise the copy is queued and 0 returned.
        if (this.textEntities == null) {
            return -1;
        }

        this.textEntities.add(newTextEntity);

        return 0;
    }

    /**
     * Draws text with the native rasteriser straight into 384-dot blocks, bypassing TextConvertor:
     * code points are wrapped into lines, and each line becomes one block, optionally followed by
     * a one-row underline block and a blank line-space block. Returns -9999 for a null entity,
     * -9998 or -9997 when the bold or normal font will not load, else 0.
     */
    public int appendTextEntity(final TextEntity textEntity) {
        if (textEntity == null) {
            return -9999;
        }
        String str = textEntity.text;
        boolean isBold = textEntity.isBoldFont;
        FontLattice fontSize = textEntity.fontsize;
        Align align = textEntity.align;

        // Any loaded font is released first, so every call loads the font it needs afresh; the
        // flags then record which one is active.
        if (boldInited || normalInited) {
            Log.d(TAG, "mFreeTypeLib deinit");
            mFreeTypeLib.deinit();
            boldInited = false;
            normalInited = false;
        }
        if (isBold) {
            if (!boldInited) {
                int error = mFreeTypeLib.init(boldTTFPath);
                Log.d(TAG, "mFreeTypeLib init");
                if (error != 0) {
                    return -9998;
                }
                boldInited = true;
                normalInited = false;
            }
        } else {
            if (!normalInited) {
                int error = mFreeTypeLib.init(SYSTEM_FONT_FZZDX_TTF);
                if (error != 0) {
                    return -9997;
                }
                normalInited = true;
                boldInited = false;
            }
        }

        // Glyph height in dots; EIGHT and any size not listed keep the 16-dot default.
        int charPix = 16;
        switch (fontSize) {
            case EIGHT:
                break;
            case SIXTEEN:
                charPix = 16;
                break;
            case TWENTY_FOUR:
                charPix = 24;
                break;
            case THIRTY_TWO:
                charPix = 32;
                break;
            case FORTY_EIGHT:
                charPix = 48;
                break;
        }
        int charByte;
        charByte = charPix / 8;

        int ch = 0;
        List<TextLine> lines = new ArrayList<TextLine>();
        int currentLine = 0;
        int currentlineWidth = 0;
        TextLine line = new TextLine();
        lines.add(line);
        for (int i = 0; i < str.length(); i += Character.charCount(ch)) {
            ch = str.codePointAt(i);
            // Code points below 0xFF take charByte * 4 dots, half the glyph height, and others
            // charByte * 8, the full height: at 24 dots that is 12 and 24.
            int byteW = ch < 0xFF ? charByte * 4 : charByte * 8;

            // A newline closes the current line without adding a glyph; an empty line still
            // becomes a blank block.
            if (ch == '\n') {
                lines.get(currentLine).fontSize = charPix;
                line = new TextLine();
                lines.add(line);
                currentLine++;
                currentlineWidth = 0;
                continue;
            }
            if (ch == '\r') {
                // Carriage return is kept as code point 0x14 and measured as a narrow character.
                ch = 0x14; // 回车替换为0x14
            }
            lines.get(currentLine).codePoints.add(ch);
            // wordSpacing is charged after every character. At 24 dots with no spacing each narrow
            // character adds 12, so 32 fill 384 exactly and the 33rd moves to a new line.
            int nextLineWidth = currentlineWidth + byteW + wordSpacing;
            lines.get(currentLine).lineWidth = nextLineWidth;
            lines.get(currentLine).fontSize = charPix;
            if (nextLineWidth > BITMAP_MAX_WIDTH) {
                // The overflowing character is removed and starts the next line, whose width
                // begins at its own advance plus spacing.
                lines.get(currentLine).codePoints.remove(lines.get(currentLine).codePoints.size() - 1);
                lines.get(currentLine).lineWidth -= byteW;
                line = new TextLine();
                lines.add(line);

                currentLine++;
                currentlineWidth = byteW + wordSpacing;
                lines.get(currentLine).lineWidth = currentlineWidth;
                lines.get(currentLine).codePoints.add(ch);
                lines.get(currentLine).fontSize = charPix;
            } else {
                currentlineWidth = nextLineWidth;
            }
        }

        for (int l = 0; l < lines.size(); l++) {
            int x = 0;
            // CENTER splits the spare width: a 240-dot line starts at (384 - 240) / 2 = 72, RIGHT
            // starts it at 144, and any other alignment at 0.
            if (align == Align.CENTER) {
                x = (BITMAP_MAX_WIDTH - lines.get(l).lineWidth) / 2;
            }
            if (align == Align.RIGHT) {
                x = BITMAP_MAX_WIDTH - lines.get(l).lineWidth;
            }
            PrintBuff buff = getBuff(x, lines.get(l));
            buffs.add(buff);
            // The underline block follows its text line and precedes the line-space block.
            if (textEntity.isUnderLined) {
                addUnderLined(x, lines.get(l).lineWidth);
            }
            addLineSpace();
        }
        return 0;

    }

    /**
     * Rasterises one TextLine into a 384 x fontSize block packed MSB first, 48 bytes per row: a
     * 24-dot line gives 384 * 24 / 8 = 1152 bytes. Glyph rows are read with a stride of fontSize
     * bits and copied to row k, column currntWidth + j; a glyph that would pass 384 ends the line,
     * and a null glyph leaves blank space but still advances.
     */
    private PrintBuff getBuff(int headerWidth, TextLine line) {
        int lineByte = BITMAP_MAX_WIDTH * line.fontSize / 8;
        byte[] p = new byte[lineByte];
        for (int i = 0; i < lineByte; i++) {
            p[i] = 0;
        }

        int currntWidth = headerWidth;
        for (int i = 0; i < line.codePoints.size(); i++) {
            int ch = line.codePoints.get(i);
            byte[] data = mFreeTypeLib.getCharMonoBitmap(ch, line.fontSize);
            int charWidth = 0;
            // The advance here comes from fontSize rather than the byteW used in wrapping; for the
            // listed sizes both give half or full glyph height.
            if (ch < 0xFF) {
                charWidth = line.fontSize / 2;
            } else {
                charWidth = line.fontSize;
            }
            int nextWidth = currntWidth + charWidth;
            if (nextWidth > BITMAP_MAX_WIDTH) {
                break;
            }

            if (data != null) {
                for (int j = 0; j < charWidth; j++) {
                    for (int k = 0; k < line.fontSize; k++) {
                        int point = k * BITMAP_MAX_WIDTH + j + currntWidth;
                        if (getPointData(data, line.fontSize * k + j) != 0) {
                            setPointData(p, point);
                        }
                    }
                }
            }
            currntWidth = nextWidth;
        }
        return getPrintBuff(BITMAP_MAX_WIDTH, line.fontSize, p);
    }

    /**
     * Returns true, so the low-voltage gate in the print methods lets every call through.
     */
    private boolean checkVolTooLow() {
        return true;
    }

    /**
     * Without a battery manager the check passes. With one, the capacity is read from the sysfs
     * file through getAndroidCapacity, and at 10 percent or less printing is allowed only while
     * charging or full.
     */
    private boolean checkVolTooLowPresent() {
        if (mBatManger == null) return true;
        int power = 0;
        if (mBatManger == null) {
            power = mBatManger.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            power = getAndroidCapacity();
        }
        if (power <= 10) {
            return isCharging();
        }
        return true;
    }


    /**
     * Returns false only when a battery manager exists, the sysfs capacity is 15 to 20 inclusive
     * and the battery is neither charging nor full; the print methods then report
     * Printer_Vol_LowWarning for an STX communication error.
     */
    private boolean checkVolWarning() {
        if (mBatManger == null) return true;
        int power = 0;
        if (mBatManger == null) {
            power = mBatManger.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            power = getAndroidCapacity();
        }
        if (power >= 15 && power <= 20) {
            return isCharging();
        }
        return true;
    }

    /**
     * Spacing of 1 to 98 dot rows becomes a blank block declared 1 dot wide with one zero byte per
     * row; 0 or 99 and above add nothing.
     */
    private void addLineSpace() {
        if (lineSpaceing > 0 && lineSpaceing < 99) {
            byte[] spacePoint = new byte[lineSpaceing * 1];
            PrintBuff buff = getPrintBuff(1, lineSpaceing, spacePoint);
            buffs.add(buff);
        }
    }

    /**
     * Values outside 0..336 are rejected and the previous spacing kept.
     */
    public boolean setWordSpacing(int wordSpacing) {
        if (wordSpacing < 0 || wordSpacing > 336) {
            return false;
        }
        this.wordSpacing = wordSpacing;
        return true;
    }

    /**
     * Builds a single-row block with dots set from max(headerWidth, 0) up to headerWidth +
     * lineWidth, capped at 384: headerWidth 72 and lineWidth 240 set dots 72 to 311. The row is
     * formed as a 384-character string of 0 and 1 and converted to bytes by
     * BinaryUtils.byte2String; the header declares width 384 and height 1.
     */
    private void addUnderLined(int headerWidth, int lineWidth) {
        int point = headerWidth;
        boolean[][] HexStr = new boolean[1][BITMAP_MAX_WIDTH];

        for (int i = 0; i < HexStr[0].length; i++) {
            HexStr[0][i] = false;
        }

        for (int i = Math.max(headerWidth, 0); i < point + lineWidth && i < BITMAP_MAX_WIDTH; i++) {
            HexStr[0][i] = true;
        }

        byte[] p = new byte[0];
        for (int i = 0; i < HexStr.length; i++) {
            StringBuffer line = new StringBuffer();
            for (int j = 0; j < HexStr[i].length; j++) {
                if (HexStr[i][j]) {
                    line.append(1);
                } else {
                    line.append(0);
                }
            }
            p = ByteUtil.append(p, BinaryUtils.byte2String(line.toString()));
        }
        byte[] prnMsg = new byte[6];
        System.arraycopy(BCDDecode.str2Bcd(String.format(Locale.US, "%04d", BITMAP_MAX_WIDTH)), 0, prnMsg, 0, 2);
        System.arraycopy(BCDDecode.str2Bcd(String.format(Locale.US, "%04d", 1)), 0, prnMsg, 2, 2);
        System.arraycopy(new byte[]{0, 0}, 0, prnMsg, 4, 2);
        PrintBuff buff = new PrintBuff(prnMsg, p);
        buffs.add(buff);
    }

    /**
     * Sets one bit in an MSB-first packed array: index 10 is byte 1, mask 1 << 5 = 0x20. Indexes
     * past the array are ignored.
     */
    private void setPointData(byte[] p, int index) {
        if (index / 8 >= p.length) {
            return;
        }
        p[index / 8] = (byte) (p[index / 8] | (1 << (7 - (index % 8))));
    }

    /**
     * Reads one bit with the same MSB-first layout as setPointData, returning 0 or 1.
     */
    private byte getPointData(byte[] data, int index) {

        if ((data[index / 8] & (1 << (7 - (index % 8)))) == 0) {
            return (byte) 0;
        }
        return (byte) 1;
    }

    /**
     * Rotates about the centre into a new bitmap; out-of-memory gives null, which appendImage
     * reports as -1.
     */
    private Bitmap adjustPhotoRotation(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degree, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Delegates the black-mark check to the command layer; no local state is touched.
     */
    private PrintRespCode checkBlackmark() throws SDKException {
        return PrinterCommand.getInstance().checkBlackmark();
    }

    /**
     * 检测黑标
     *
     * @return 0 检测结束, -2 缺纸, -1 失败
     */
    public int checkBlackmark1() {
        // Polls the paper sensor up to 100 times until it reads 8, then waits 500 ms, feeds 8 text
        // lines (192 dot rows, added to the counter) and waits 100 ms. If 8 never appeared, i ends
        // at 101 and 0 is returned; otherwise a paper-status reading of 8 gives -2 and any other
        // reading 0. SDK failures give -1.
        int i = 1;
        byte status = -1;
        try {
            for (; i <= 100; i++) {
                status = PrinterCommand.getInstance().readPaperSensor();
                if (status == 8) {
                    break;
                }
            }
            Log.d(TAG, "\u7b2c" + i + "\u884c\u68c0\u6d4b\u7f3a\u7eb8\uff0c\u8fd4\u56de\u503c:" + (int) status);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            takePaperLine(8);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (i > 100) {
                Log.d(TAG, "----------\u672a\u68c0\u6d4b\u5230\u9ed1\u6807");
                return 0;
            }
            byte paperStatus = PrinterCommand.getInstance().readPaperStatus();
            if (paperStatus == 8) {
                Log.d(TAG, "\u786e\u5b9e\u6ca1\u7eb8\u8fd4\u56de\u503c:" + (int) paperStatus);
                return -2;
            }
            if (paperStatus == 0) {
                Log.d(TAG, "\u521a\u624d\u4e3a\u9ed1\u6807\u8fd4\u56de\u503c:" + (int) paperStatus);
                return 0;
            }
            Log.d(TAG, "\u521a\u624d\u4e3a\u9ed1\u6807\u8fd4\u56de\u503c:" + (int) paperStatus);
            return 0;
        } catch (SDKException e) {
            e.printStackTrace();
            Log.d(TAG, "\u6253\u5370\u5931\u8d25: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Returns the decimal value in the file, -2 if its text does not parse, -1 if the file is
     * missing or reads as null.
     */
    private int getSystemPrintGrayLevel() {
        if (FileUtils.isFileExists(GRAY_LEVEL_PATH)) {
            byte[] data = FileUtils.readFile2Bytes(GRAY_LEVEL_PATH);
            if (data != null) {
                try {
                    return Integer.valueOf(new String(data));
                } catch (Exception e) {
                    e.printStackTrace();
                    return -2;
                }
            }
        }
        return -1;
    }

    /**
     * Overwrites the file with the level as decimal text, but only when the file already exists;
     * otherwise returns false.
     */
    private boolean setSystemPrintGrayLevel(int level) {
        if (FileUtils.isFileExists(GRAY_LEVEL_PATH)) {
            byte[] data = ("" + level).getBytes();
            return FileUtils.writeFileFromIS(GRAY_LEVEL_PATH, new ByteArrayInputStream(data), false);
        }
        return false;
    }


    /**
     * Builds the instance without a context: no battery manager and no SharedPreferences, so the
     * height counter is not persisted.
     */
    @Deprecated
    public static Printer2 getInstance() {
        if (null == self) {
            self = new Printer2();
        }
        return self;
    }

    /**
     * Only the first call creates the instance; if the context-free getInstance ran first, this
     * returns that instance and the context is not used.
     */
    public static Printer2 getInstance(Context context) {
        if (null == self) {
            self = new Printer2(context);
        }
        return self;
    }

    /**
     * Probes fonts and loads typefaces; the battery manager and preferences stay null.
     */
    public Printer2() {
        initFontLibrary();
        initTypefaces();
    }

    /**
     * Sets up the battery manager and preferences, restoring the stored height, before the font
     * probe and typeface loading.
     */
    public Printer2(Context context) {
        mBatManger = (BatteryManager) context.getSystemService("batterymanager");
        initDbLibrary(context);
        initFontLibrary();
        initTypefaces();
    }

    /**
     * 取打印机状态
     *
     * @return
     * @throws SDKException
     */
    public PrintRespCode getPrinterStatus() throws SDKException {
        // Returns Printer_Busy while a print runs, without touching the device. Otherwise the
        // magnetic card reader is closed for the query and reopened afterwards if CardReader
        // reports it open; a busy reply is retried up to 10 more times, 100 ms apart.
        if (isBusy) {
            return PrintRespCode.Printer_Busy;
        }
        // 临时关闭磁卡读卡器
        CmdMagcard.getInstance().colsedMagCardReader();
        // 获取打印机状态
        PrintRespCode printRespCode = PrinterCommand.getInstance().getStatus();
        // 打印机忙时最多重试10次
        if (printRespCode == PrintRespCode.Printer_Busy) {
            for (int i = 0; i < 10; i++) {
                printRespCode = PrinterCommand.getInstance().getStatus();
                if (printRespCode != PrintRespCode.Printer_Busy) {
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (CardReader.getInstance().isMagOpen()) {
            CmdMagcard.getInstance().openMagCardReader();
        }
        return printRespCode;
    }

    /**
     * 32 dashes at 24 dots; through appendTextEntity each takes 12 dots, so the line fills the
     * 384-dot width.
     */
    public TextEntity getSeparatorLinetEntity() {
        return new TextEntity("--------------------------------", FontLattice.TWENTY_FOUR, false, Align.CENTER);
    }


    /**
     * 判断是否存在打印机
     *
     * @return
     * @throws SDKException
     */
    public boolean havePrinter() throws SDKException {
        // Reports no printer only for configured printer types 6 and 7.
        int printerType = TerminalCommand.getInstance().getDeviceConfig().getPrinterType();
        return !(printerType == 6 || printerType == 7);
    }

    /**
     * 初始化打印机参数数据
     *
     * @return
     * @throws SDKException
     */
    public PrintRespCode initPrinter() throws SDKException {
        // Discards queued blocks and pending textEntities before resetting the device; the inline
        // text list and the startSaveCachePrint snapshot are kept.
        if (isBusy) {
            return PrintRespCode.Printer_Busy;
        }
        if (!isExistFontLibrary) {
            return PrintRespCode.Printer_NO_TTF;
        }

        if (buffs != null) {
            buffs.clear();
        }
        if (textEntities != null) {
            textEntities.clear();
        }
        boolean status = PrinterCommand.getInstance().init();
        if (status) {
            return PrintRespCode.Print_Success;
        }
        return PrintRespCode.Printer_Fail;
    }

    /**
     * 获取打印浓度
     *
     * @return
     */
    public int getPrintGrayLevel() {
        // Reads parameter 0x07, the one written by setPrintGrayLevel and setPrintConcentration; on
        // an SDK error the value a fresh PrinterParameter holds is returned.
        PrinterParameter param = new PrinterParameter();
        param.parameterType = 0x07;
        try {
            PrinterCommand.getInstance().getParameter(param);
        } catch (SDKException e) {
            e.printStackTrace();
        }
        return param.parameterNumber;
    }

    /**
     * 设置打印浓度
     *
     * @param level
     */
    public void setPrintGrayLevel(int level) {
        // Writes parameter 0x07 with no range check; SDK errors are only logged.
        PrinterParameter param = new PrinterParameter();
        param.parameterType = 0x07;
        param.parameterNumber = level;
        try {
            PrinterCommand.getInstance().setParameter(param);
        } catch (SDKException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置打印浓度
     *
     * @param concentration
     * @return
     */
    public boolean setPrintConcentration(int concentration) throws SDKException {
        // Accepts 0..15 but sends at most 7: 12 is sent as 7 and 5 as 5; outside the range
        // SDK_CMD_ERROR_PARAM is thrown.
        if (concentration < 0 || concentration > 15) {
            throw new SDKException(SDKException.SDK_CMD_ERROR_PARAM);
        }
        int cons = concentration > 7 ? 7 : concentration;
        PrinterParameter param = new PrinterParameter();
        param.parameterType = 0x07;
        param.parameterNumber = cons;
        return PrinterCommand.getInstance().setParameter(param);
    }

    /**
     * 根据打印位图点阵调用打印
     *
     * @param width   要打印的位图或文字宽
     * @param height  要打印的位图或文字点阵高
     * @param offset  打印位图水平方向偏移像素
     * @param bitmaps 位图内容
     * @return
     * @throws SDKException
     */
    @Deprecated
    public PrintRespCode printBitmap(int width, int height, int offset,
                                     byte[] bitmaps) throws SDKException {
        // Sends raw packed rows at once, bypassing the queue and the busy flag. Width 0, height 0,
        // or data of 10000 bytes or more are rejected.
        android.util.Log.d(TAG, "printBitmap: width=" + width + ", height=" + height + ", offset=" + offset + ", data.length=" + bitmaps.length);
        if (!checkVolTooLow()) {
            return PrintRespCode.Printer_Vol_TooLow;
        }

        if ((width == 0) || (height == 0)) {
            throw new SDKException(SDKException.TERMINAL_CMD_RSP_CODE_ERR_PARAM);
        }

        if (bitmaps.length >= 10000) {
            throw new SDKException(SDKException.TERMINAL_CMD_RSP_CODE_ERR_PARAM);
        }

        // Rounds the width up to a multiple of 8 so each row is whole bytes: 100 becomes 104, 96
        // stays 96. The rounded width must fit 384, and width plus offset must too.
        int implementWidth = (width % 8 == 0 ? 0 : (8 - width % 8)) + width;
        if (implementWidth > 384) {
            throw new SDKException(SDKException.COMMUNICATE_ERR_IMG_WIDTH);
        }
        if (width + offset > 384) {
            throw new SDKException(SDKException.TERMINAL_CMD_RSP_CODE_ERR_PARAM);
        }

        byte[] prnMsg = new byte[8];
        Arrays.fill(prnMsg, (byte) 0xFF);

        // The 6-byte header carries width, height and offset in that order, each coded by
        // LengthUtil.len2LLVAR.
        byte[] bitmapWidth = LengthUtil.len2LLVAR(implementWidth);
        byte[] bitmapHeitht = LengthUtil.len2LLVAR(height);
        byte[] offsets = LengthUtil.len2LLVAR(offset);
        byte[] bitmaptmp = new byte[6];
        System.arraycopy(bitmapWidth, 0, bitmaptmp, 0, 2);
        System.arraycopy(bitmapHeitht, 0, bitmaptmp, 2, 2);
        System.arraycopy(offsets, 0, bitmaptmp,
                4, 2);

        // The counter grows before sending, so a failed send is still counted.
        printHeightPiex += height;
        savePrintHeightPiex(printHeightPiex);

        return PrinterCommand.getInstance().sendPrintData((byte) 0x4D, (byte) 0xFF, (byte) 0,
                bitmaptmp, prnMsg, bitmaps);
    }

    /**
     * Prints a solid black band: the header gives width 0384, height 0038 and offset 0000 in the
     * getPrintBuff format, and 1824 = 48 bytes per row * 38 rows of 0xFF. The counter grows by the
     * same 38 rows.
     */
    public PrintRespCode printBlack() throws SDKException {
        if (!checkVolTooLow()) {
            return PrintRespCode.Printer_Vol_TooLow;
        }
        byte[] prnMsg = new byte[8];
        Arrays.fill(prnMsg, (byte) 0xFF);
        byte[] black = new byte[1824];
        Arrays.fill(black, (byte) 0xFF);
        byte[] desc = StringUtil.hexStr2Bytes("038400380000");
        printHeightPiex += 38;
        savePrintHeightPiex(printHeightPiex);
        return PrinterCommand.getInstance().sendPrintData((byte) 0x4D, (byte) -1, (byte) 0,
                desc, prnMsg, black);
    }

    /**
     * Sends the code to the printer's own barcode command at once, counting height dot rows
     * beforehand; the content is encoded as GBK.
     */
    public PrintRespCode printDimensionalBarCode(int codeType, int codeWidth, int height,
                                                 int level, String barcode) throws SDKException {
        if (!checkVolTooLow()) {
            return PrintRespCode.Printer_Vol_TooLow;
        }
        printHeightPiex += height;
        savePrintHeightPiex(printHeightPiex);
        return PrinterCommand.getInstance().printDimensionalBarCode(codeType, codeWidth,
                LengthUtil.len2LLVAR(height), level, StringUtil.str2bytesGBK(barcode));
    }

    /**
     * 输出指定行数的空白纸张
     *
     * @param unit  输出单位：0为字符行数输出，每行24个点阵；1为点阵行输出
     * @param lines 要输出的单位行数
     * @return
     */
    public PrintRespCode appendTakePaper(int unit, int lines) {
        // Flushes inline text, then textEntities, so the feed lands after them, and queues a blank
        // block. Unit 0 takes up to 50 text lines of 24 rows, declared 1 dot wide with one zero
        // byte per row, so 3 lines give 72 bytes; unit 1 takes lines dot rows, declared 8 dots
        // wide with lines * 8 zero bytes. More than 50 text lines returns Printer_Fail without
        // queueing.
        if (this.textInLineEntitys != null) {
            if (this.textInLineEntitys.size() > 0) {
                Bitmap bitmap = getDrawBitmapInLine(textInLineEntitys);
                this.textInLineEntitys.clear();
                appendImage(bitmap);
            }
        }
        if (this.textEntities != null) {
            if (this.textEntities.size() > 0) {
                List<TextConvertor.LinesAttr> lineses = parseTextEntities(this.textEntities);
                Bitmap bitmap = getDrawBitmap(lineses);
                this.textEntities.clear();
                appendImage(bitmap);
            }
        }

        PrintBuff buff = null;
        if (unit == 0) {
            if (lines <= 50) {
                byte[] spacePoint = new byte[lines * 1 * 24];
                buff = getPrintBuff(1, lines * 24, spacePoint);
            } else {
                return PrintRespCode.Printer_Fail;
            }
        } else if (unit == 1) {
            byte[] spacePoint = new byte[lines * 8];
            buff = getPrintBuff(8, lines, spacePoint);
        }
        buffs.add(buff);
        return PrintRespCode.Print_Success;
    }

    /**
     * Feeds immediately instead of queueing, with the same block shapes as appendTakePaper, and
     * adds the fed rows to the counter once the send returns; an SDK error is logged and
     * print_Unknow returned.
     */
    public PrintRespCode takePaper(int unit, int lines) {
        PrintBuff buff = null;
        if (unit == 0) {
            if (lines > 50) {
                return PrintRespCode.Printer_Fail;
            }
            byte[] spacePoint = new byte[lines * 1 * 24];
            buff = getPrintBuff(1, lines * 24, spacePoint);
        } else if (unit == 1) {
            byte[] spacePoint = new byte[lines * 8];
            buff = getPrintBuff(8, lines, spacePoint);
        }
        byte[] prnMsg = new byte[8];
        Arrays.fill(prnMsg, (byte) 0xFF);
        try {
            PrintRespCode printresp = PrinterCommand.getInstance().sendPrintData((byte) 0x4D, (byte) -1, (byte) 0,
                    buff.prnMsg, prnMsg, buff.prn);
            // The stored height grows by lines * 24 for unit 0 and by lines for unit 1.
            printHeightPiex += unit == 1 ? lines : lines * 24;
            savePrintHeightPiex(printHeightPiex);
            return printresp;
        } catch (SDKException exception) {
            exception.printStackTrace();
        }
        return PrintRespCode.print_Unknow;
    }

    /**
     * Feeds through the device's own feed command; the counter takes 24 dot rows per line, added
     * before the command is sent.
     */
    public boolean takePaperLine(int lines) throws SDKException {
        printHeightPiex += lines * 24;
        savePrintHeightPiex(printHeightPiex);
        return PrinterCommand.getInstance().movePaper((byte) 0x4C, (byte) lines);
    }

    /**
     * Reverse feed; subtracts 24 rows per line from the counter before the command is sent.
     */
    public boolean takeBackPaperLine(int lines) throws SDKException {
        printHeightPiex -= lines * 24;
        savePrintHeightPiex(printHeightPiex);
        return PrinterCommand.getInstance().movePaper((byte) 0x42, (byte) lines);
    }


    /**
     * 设置内置字体
     *
     * @param fontType
     * @return
     * @throws SDKException
     */
    public boolean setFont(final int fontType) throws SDKException {
        return PrinterCommand.getInstance().setFont((byte) fontType);
    }

    /**
     * Builds the 6-byte block header: width and height as four decimal digits packed two per byte
     * (BCD), then two zero bytes. Width 8 and height 5 give 00 08 00 05 00 00; width 384 gives 03
     * 84.
     */
    private PrintBuff getPrintBuff(int bitMapWidth, int bitMapHeight, byte[] p) {
        byte[] prnMsg = new byte[6];
        System.arraycopy(BCDDecode.str2Bcd(String.format(Locale.US, "%04d", bitMapWidth)), 0, prnMsg, 0, 2);
        System.arraycopy(BCDDecode.str2Bcd(String.format(Locale.US, "%04d", bitMapHeight)), 0, prnMsg, 2, 2);
        System.arraycopy(new byte[]{0, 0}, 0, prnMsg, 4, 2);
        return new PrintBuff(prnMsg, p);
    }


    /**
     * 内置字体打印，支持换行和回车
     *
     * @param inputStr 要打印的字符串
     * @param fontsize 字体大小
     * @param isBold   是否加粗显示
     * @return
     */
    public int appendPrnStr(String inputStr, FontLattice fontsize,
                            boolean isBold) {
        // Wraps the arguments in a new TextEntity for appendTextEntity; its align is whatever a
        // new entity holds, and any value but CENTER or RIGHT starts lines at x 0.
        TextEntity printStr = new TextEntity();
        printStr.fontsize = fontsize;
        printStr.isBoldFont = isBold;
        printStr.text = inputStr;
        return appendTextEntity(printStr);
    }

    /**
     * One wrapped line for appendTextEntity: its code points, measured width in dots including
     * word spacing, and glyph height.
     */
    private class TextLine {
        int fontSize;
        int lineWidth;
        List<Integer> codePoints = new ArrayList<Integer>();

        private TextLine() {
            Align align = Align.LEFT;
            new ArrayList<>();
            new ArrayList<>();
            new ArrayList<>();
            new ArrayList<>();
        }
    }

    /**
     * One raster block: prnMsg is the 6-byte header of width, height and offset, and prn the
     * packed rows sent with it.
     */
    public class PrintBuff {
        byte[] prnMsg = new byte[6];
        byte[] prn = new byte[0];
        int resCode = 0;

        public PrintBuff(byte[] prnMsg, byte[] prn) {
            this.prn = prn;
            this.prnMsg = prnMsg;
        }
    }

    /**
     * Keeps a moving average of the last DETECTOR_COUNT voltage readings: readings 4000, 4100 and
     * 4200 give 4100, and once five are held the oldest is dropped before a new one is added.
     */
    private int getAndroidFilterPower() {
        int currPower = getAndroidRealVoltage();
        if (mBattery!=null){
            if (mBattery.size()>=DETECTOR_COUNT){
                mBattery.remove(0);
            }
        }else {
            mBattery = new ArrayList<>();
        }
        mBattery.add(currPower);
        int battSize = mBattery.size();
        long count = 0;
        Iterator iterator = mBattery.iterator();
        while (iterator.hasNext()){
            int value = (int) iterator.next();
            count += value;
        }
        int power = (int)(count / battSize);
        android.util.Log.d(TAG, "getAndroidFilterPower: power="+power);
        return power;
    }

    /**
     * 获取电池当前电压
     */
    private int getAndroidRealVoltage() {
        // Reads the sysfs voltage file, drops its last byte (the line end) and parses the rest; an
        // empty, missing or unreadable file gives 0.
        FileInputStream fis = null;
        try {
            byte[] buff = new byte[32];
            fis = new FileInputStream("/sys/class/power_supply/battery/voltage_now");
            int readLen = fis.read(buff);
            if (readLen > 0) {
                byte[] temp = new byte[readLen - 1];
                System.arraycopy(buff, 0, temp, 0, readLen - 1);
                String powerStr = new String(temp);
                return Integer.parseInt(powerStr);
            } else {
                return 0;
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 获取电池容量百分比
     */
    private int getAndroidCapacity() {
        // Reads the sysfs capacity percentage the same way, dropping the trailing byte; an empty,
        // missing or unreadable file gives 0.
        FileInputStream fis = null;
        try {
            byte[] buff = new byte[32];
            fis = new FileInputStream("/sys/class/power_supply/battery/capacity");
            int readLen = fis.read(buff);
            if (readLen > 0) {
                byte[] temp = new byte[readLen - 1];
                System.arraycopy(buff, 0, temp, 0, readLen - 1);
                String powerStr = new String(temp);
                android.util.Log.d("status", "getAndroidPower: power=" + powerStr + ", len=" + powerStr.length());
                return Integer.parseInt(powerStr);
            } else {
                return 0;
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 是否正在充电或已充满
     */
    private boolean isCharging() {
        // Reads the sysfs status text without its last byte and returns true only for Charging or
        // Full, ignoring case; any read failure gives false.
        FileInputStream fis = null;
        try {
            byte[] buff = new byte[32];
            fis = new FileInputStream("/sys/class/power_supply/battery/status");
            int readLen = fis.read(buff);
            if (readLen > 0) {
                byte[] temp = new byte[readLen - 1];
                System.arraycopy(buff, 0, temp, 0, temp.length);
                String status = new String(temp);

                android.util.Log.d("status", "isCharging: status=" + status + ", len=" + status.length());
                if (status.equalsIgnoreCase("Charging") || status.equalsIgnoreCase("full")) {
                    return true;
                }
                return false;
            } else {
                return false;
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Recent voltage readings for the moving average, created on first use and capped at
     * DETECTOR_COUNT entries.
     */
    private List<Integer> mBattery = null;
    private int DETECTOR_COUNT = 5;

    /**
     * Looks the board model up once from the hardware info under key M_B and caches it; returns
     * true when it contains GY, and false on any exception.
     */
    private boolean isHighVol() {
        try {
            if (StringUtil.isEmpty(boardModel)) {
                byte[] info = TerminalManager.getInstance().getHardwareInfo();
                if (HardWareInfoUtil.getInstance().init(info)) {
                    boardModel = (String) HardWareInfoUtil.getInstance().parse().get("M_B");
                }
            }
            if (!StringUtil.isEmpty(boardModel) && boardModel.contains("GY")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 添加行内文本条目
     *
     * @param entity
     */
    public void addTextInLine(TextEntity entity) {
        // Same copying and defaulting as appendTextEntity2, including writing the size defaults
        // back to the caller's entity, but into textInLineEntitys, where each entry is later drawn
        // on its own line.
        TextEntity e = new TextEntity();
        e.chnFontType = entity.chnFontType;
        e.engFontType = entity.engFontType;
        e.align = entity.align;
        if (entity.fontsize == null) {
            entity.fontsize = FontLattice.TWENTY_FOUR;
        }
        e.fontsize = entity.fontsize;
        if (entity.engfontsize == null) {
            entity.engfontsize = entity.fontsize;
        }
        e.engfontsize = entity.engfontsize;

        e.isBoldFont = entity.isBoldFont;
        e.isUnderLined = entity.isUnderLined;
        e.newline = entity.newline;
        e.text = entity.text;
        e.multipleWidth = entity.multipleWidth;
        e.multipleHeight = entity.multipleHeight;
        e.engMultipeWidth = entity.engMultipeWidth;
        e.engMultipeHeight = entity.engMultipeHeight;
        if (entity.engMultipeWidth == -1) {
            e.engMultipeWidth = entity.multipleWidth;
        }
        if (entity.engMultipeHeight == -1) {
            e.engMultipeHeight = entity.multipleHeight;
        }
        e.offset = entity.offset;
        e.isItalic = entity.isItalic;
        e.lineThrough = entity.lineThrough;

        e.chnFontTypeface = entity.chnFontTypeface;
        e.engFontTypeface = entity.engFontTypeface;
        e.isLineBreak = entity.isLineBreak;

        this.textInLineEntitys.add(e);
    }

    /**
     * Inline entries waiting for getDrawBitmapInLine, cleared once rendered.
     */
    private List<TextEntity> textInLineEntitys = new ArrayList<>();

    public int appendImage(Bitmap bm, Align align) {
        if (bm == null) {
            return -1;
        }
        // Wider bitmaps are first scaled to 384 by BitmapUtils.ratio. The offset is the free
        // width: a 200-dot bitmap gets 92 for CENTER, 0 for LEFT and 184 for any other alignment.
        // Conversion uses threshold 128.
        Bitmap bitmap = bm.getWidth() > 384 ? BitmapUtils.ratio(bm, 384, 0) : bm;
        int offset = 384 - bitmap.getWidth();
        if (align == Align.CENTER) {
            offset /= 2;
        } else if (align == Align.LEFT) {
            offset = 0;
        }
        return this.appendImage(offset, bitmap.getWidth(), bitmap.getHeight(), bitmap, 128);
    }

    /**
     * Appends a CODE_128 barcode with optional human-readable text and prints everything queued.
     * The code is first made at multiplier 1; if it fits codeWidth more than once it is
     * regenerated with that multiplier. A null bitmap maps to Printer_Bitmap_TooWide, and
     * appendImage's -2 and -1 to Printer_Bitmap_TooWide and Print_NO_CONTENT.
     */
    public PrintRespCode printBarCodeWithContent(int codeWidth, int barcodeSize, Align align, int barcodeType, int tag, String barcode) {
        if (!checkVolTooLow()) {
            return PrintRespCode.Printer_Vol_TooLow;
        }
        // Earlier text is queued first so it prints above the barcode.
        if (this.textEntities != null) {
            if (this.textEntities.size() > 0) {
                List<TextConvertor.LinesAttr> lineses = parseTextEntities(this.textEntities);
                Bitmap bitmap = getDrawBitmap(lineses);
                this.textEntities.clear();
                appendImage(bitmap);
            }
        }
        Bitmap bitmap = GraphicsCodeUtils.CreateOneDCodeByPixel(barcode, codeWidth, barcodeSize, BarcodeFormat.CODE_128, 1);
        if (bitmap == null) {
            // codeWidth 不得超过384
            return PrintRespCode.Printer_Bitmap_TooWide;
        }
        // Integer division: a 150-dot code in 384 gives 2 and is regenerated, while a 200-dot code
        // gives 1 and is kept.
        int copies = codeWidth / bitmap.getWidth();
        if (copies > 1) {
            bitmap = GraphicsCodeUtils.CreateOneDCodeByPixel(barcode, codeWidth, barcodeSize, BarcodeFormat.CODE_128, copies);
        }
        bitmap = addHri(tag, barcode, bitmap);
        int result = this.appendImage(bitmap, align);
        if (result == 0) {
            return startPrint();
        } else if (result == -2) {
            return PrintRespCode.Printer_Bitmap_TooWide;
        } else if (result == -1) {
            return PrintRespCode.Print_NO_CONTENT;
        }
        return PrintRespCode.print_Unknow;
    }

    /**
     * Like printBarCodeWithContent, but codeType goes straight in as the multiplier against a
     * 384-dot limit, with no fitting step.
     */
    public PrintRespCode printBarCodeWithContentByPixel(int codeType, int barcodeSize, Align align, int barcodeType, int tag, String barcodeContent) {
        if (!checkVolTooLow()) {
            return PrintRespCode.Printer_Vol_TooLow;
        }
        if (this.textEntities != null) {
            if (this.textEntities.size() > 0) {
                List<TextConvertor.LinesAttr> lineses = parseTextEntities(this.textEntities);
                Bitmap bitmap = getDrawBitmap(lineses);
                this.textEntities.clear();
                appendImage(bitmap);
            }
        }
        Bitmap bitmap = GraphicsCodeUtils.CreateOneDCodeByPixel(barcodeContent, 384, barcodeSize, BarcodeFormat.CODE_128, codeType);
        if (bitmap == null) {
            // codeWidth 不得超过384
            return PrintRespCode.Printer_Bitmap_TooWide;
        }
        bitmap = addHri(tag, barcodeContent, bitmap);
        int result = this.appendImage(bitmap, align);
        if (result == 0) {
            return startPrint();
        } else if (result == -2) {
            return PrintRespCode.Printer_Bitmap_TooWide;
        } else if (result == -1) {
            return PrintRespCode.Print_NO_CONTENT;
        }
        return PrintRespCode.print_Unknow;
    }

    private static final int MAX_PX = 384;

    /**
     * Adds the barcode text as a bitmap: tag 1 above, 2 below, 3 both, and any other tag returns
     * the input. Text size is (width - 30) / length * 2, capped at 24: width 300 with 18
     * characters gives 270 / 18 * 2 = 30, capped to 24. An empty string makes the integer division
     * throw ArithmeticException.
     */
    private Bitmap addHri(int tag, String hri, Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int textSize1 = (bitmapWidth - 30) / hri.length() * 2;
        if (textSize1 >= 24) {
            textSize1 = 24;
        }

        if ((tag <= 3) && (tag >= 1)) {
            Bitmap resultBitmap;
            int y;
            // Each text line adds textSize + 7 rows: a 100-row code with 24-dot text grows to 131
            // rows, or 162 for tag 3.
            int heightWithText = bitmapHeight + textSize1 + 7;
            if (tag == 3) {
                heightWithText += textSize1 + 7;
            }
            resultBitmap = Bitmap.createBitmap(bitmapWidth, heightWithText, Bitmap.Config.RGB_565);
            resultBitmap.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(resultBitmap);

            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(textSize1);
            paint.setStyle(Paint.Style.FILL);
            // Text is centred horizontally on its measured width.
            float x = (bitmapWidth - paint.measureText(hri)) / 2.0F;
            float y1 = 0;
            switch (tag) {
                case 1:
                    // For tags 1 and 3 the code moves down by textSize + 7 and the first baseline
                    // sits at textSize; for tag 2 the code stays at row 0 and the baseline is at
                    // bitmapHeight + textSize.
                    y1 = textSize1 + 7;
                    canvas.drawText(hri, x, textSize1, paint);
                    break;
                case 2:
                    y = textSize1 + bitmapHeight;
                    canvas.drawText(hri, x, y, paint);
                    break;
                case 3:
                    y1 = textSize1 + 7;
                    y = bitmapHeight + textSize1 + 7;
                    canvas.drawText(hri, x, textSize1, paint);
                    // The second baseline is bitmapHeight + 2 * textSize + 7, just under the
                    // shifted code.
                    canvas.drawText(hri, x, y + textSize1, paint);

                    break;
            }

            Paint paint1 = new Paint();
            paint1.setColor(Color.BLACK);
            canvas.drawBitmap(bitmap, 0, y1, paint1);
            return resultBitmap;
        } else {
            return bitmap;
        }
    }

    /**
     * Generates the QR bitmap, queues it at offx and prints; result codes map as in
     * printBarCodeWithContent, and appendImage flushes pending textEntities ahead of the code.
     */
    public PrintRespCode printQrCode(int codeWidth, int codeHeight, int offx, String codeContent) {
        if (!checkVolTooLow()) {
            return PrintRespCode.Printer_Vol_TooLow;
        }
        Bitmap bitmap = GraphicsCodeUtils.generateQRCode(codeContent, codeWidth, codeHeight);
        int result = this.appendImage(offx, bitmap.getWidth(), bitmap.getHeight(), bitmap);
        if (result == 0) {
            return startPrint();
        } else if (result == -2) {
            return PrintRespCode.Printer_Bitmap_TooWide;
        } else if (result == -1) {
            return PrintRespCode.Print_NO_CONTENT;
        }
        return PrintRespCode.print_Unknow;
    }

    /**
     * 添加二维码（同一行可以有多个二维码）
     *
     * @param list
     * @return
     */
    public int appendQrCodes(List<QrCodeEntity> list, Align align) {
        // Lays several QR codes side by side on one 384-dot band as tall as the tallest code. The
        // running x adds each leftOffset and width: two 150-dot codes with offsets 20 take 340
        // dots, and the second is drawn at x 190. A total over 384 returns -2; a null or empty
        // list returns -1.
        if (list == null || list.size() == 0) {
            return -1;
        }
        List<Bitmap> bitmaps = new ArrayList<>();
        int height = 0;
        int width = 0;
        for (QrCodeEntity codeEntity : list) {
            Bitmap bitmap = GraphicsCodeUtils.Create2DCode(codeEntity.barcode, BarcodeFormat.QR_CODE, codeEntity.width, codeEntity.height, codeEntity.errorCorrectionLevel);
            bitmaps.add(bitmap);
            if (codeEntity.height > height) {
                height = codeEntity.height;
            }
            // Width sums leftOffset + width of every entry, matching the x positions used when
            // drawing below.
            width += codeEntity.leftOffset + codeEntity.width;
        }

        if (width > 384) {
            return -2;
        }

        Bitmap bitmap = Bitmap.createBitmap(384, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRGB(255, 255, 255);
        int top = 0;
        int offsetx = 0;
        // TOP aligns top edges, BOTTOM bottom edges, and any other value centres each code
        // vertically.
        if (align == Align.TOP) {
            top = 0;
            for (int i = 0; i < list.size(); i++) {
                canvas.drawBitmap(bitmaps.get(i), offsetx + list.get(i).leftOffset, top, null);
                offsetx = offsetx + list.get(i).leftOffset + list.get(i).width;
            }
        } else if (align == Align.BOTTOM) {
            for (int i = 0; i < list.size(); i++) {
                top = height - list.get(i).height;
                canvas.drawBitmap(bitmaps.get(i), offsetx + list.get(i).leftOffset, top, null);
                offsetx = offsetx + list.get(i).leftOffset + list.get(i).width;
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                top = (height - list.get(i).height) / 2;
                canvas.drawBitmap(bitmaps.get(i), offsetx + list.get(i).leftOffset, top, null);
                offsetx = offsetx + list.get(i).leftOffset + list.get(i).width;
            }
        }
        return this.appendImage(bitmap);
    }

    /**
     * Scales to 384 if wider, then queues at offset 0 through the four-argument overload with its
     * threshold of 200.
     */
    public int appendImage(Bitmap bm) {
        if (bm == null) {
            return -1;
        }
        Bitmap bitmap;
        if (bm.getWidth() > 384) {
            bitmap = BitmapUtils.ratio(bm, 384, 0);
        } else {
            bitmap = bm;
        }
        return appendImage(0, bitmap.getWidth(), bitmap.getHeight(), bitmap);
    }

    /**
     * Draws a QR code with optional text bitmaps in the blank areas to its left (leftOffset wide)
     * and right (384 - leftOffset - width). Each text width is a margin, kept on both sides for
     * CENTER and once otherwise. With leftOffset 120 and leftTextWidth 10, CENTER renders text 100
     * dots wide at x 10, LEFT 110 wide at x 10, other alignments 110 wide at x 0. Returns -2 when
     * a margin or text height does not fit, -1 for a null entity.
     */
    public int appendQrCodeWithText(QrCodeEntity qrCodeEntity, TextEntity left, int leftTextWidth, TextEntity right, int rightTextWidth, Align alignVertical) {
        if (qrCodeEntity == null) {
            return -1;
        }
        // 二维码超出打印宽度
        if (qrCodeEntity.leftOffset + qrCodeEntity.width > 384) {
            return -2;
        }
        // 计算二维码右侧的空白宽度
        int paddingRightTextWidth = 384 - qrCodeEntity.leftOffset - qrCodeEntity.width;
        // 根据textentity生成textbitmap
        List<TextEntity> parseStrings = new ArrayList<>();
        // 生成二维码bitmap
        Bitmap qrCodeBitmap = GraphicsCodeUtils.Create2DCode(qrCodeEntity.barcode,
                BarcodeFormat.QR_CODE, qrCodeEntity.width,
                qrCodeEntity.height, qrCodeEntity.errorCorrectionLevel);

        //合并二维码和header、footer
        Bitmap leftBitmap = null;
        // Left text is only drawn when there is space left of the code; a null left entity is
        // skipped.
        if (left != null && qrCodeEntity.leftOffset > 0) {
            if (leftTextWidth > qrCodeEntity.leftOffset) {
                return -2;
            }
            parseStrings.add(left);
            if (left.align == Align.CENTER) {
                if (leftTextWidth * 2 > qrCodeEntity.leftOffset) {
                    return -2;
                }
                // For CENTER the renderer gets leftOffset minus both margins as its width.
                leftBitmap = getDrawBitmap(parseTextEntities(parseStrings, qrCodeEntity.leftOffset - leftTextWidth * 2), qrCodeEntity.leftOffset - leftTextWidth * 2);
            } else {
                leftBitmap = getDrawBitmap(parseTextEntities(parseStrings, qrCodeEntity.leftOffset - leftTextWidth), qrCodeEntity.leftOffset - leftTextWidth);
            }
            parseStrings.clear();

            // Text taller than the code cannot fit the band, which is only qrCodeEntity.height
            // rows high.
            if (leftBitmap.getHeight() > qrCodeEntity.height) {
                return -2;
            }
        }
        Bitmap rightBitmap = null;
        if (right != null && paddingRightTextWidth > 0) {
            if (rightTextWidth > paddingRightTextWidth) {
                return -2;
            }
            parseStrings.add(right);
            if (right.align == Align.CENTER) {
                if (rightTextWidth * 2 > paddingRightTextWidth) {
                    return -2;
                }
                rightBitmap = getDrawBitmap(parseTextEntities(parseStrings, paddingRightTextWidth - rightTextWidth * 2), paddingRightTextWidth - rightTextWidth * 2);
            } else {
                rightBitmap = getDrawBitmap(parseTextEntities(parseStrings, paddingRightTextWidth - rightTextWidth), paddingRightTextWidth - rightTextWidth);
            }
            parseStrings.clear();
            //左右任意一个header/footer高度超过二维码高度都不允许打印
            if (rightBitmap.getHeight() > qrCodeEntity.height) {
                return -2;
            }
        }
        //header和footer顶部底部对齐
        Bitmap bitmap = Bitmap.createBitmap(384, qrCodeEntity.height, Bitmap.Config.ARGB_8888);
        // The band is exactly the code's height; vertical alignment then places each text bitmap
        // at its top, bottom or middle.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRGB(255, 255, 255);
        int top = 0;
        if (leftBitmap != null) {
            // 顶部对齐
            if (alignVertical == Align.TOP) {
                if (left.align == Align.LEFT || left.align == Align.CENTER) {
                    canvas.drawBitmap(leftBitmap, leftTextWidth, 0, null);
                } else {
                    canvas.drawBitmap(leftBitmap, 0, 0, null);
                }

            } else if (alignVertical == Align.BOTTOM) {
                // 底部对齐
                top = qrCodeEntity.height - leftBitmap.getHeight();
                if (left.align == Align.LEFT || left.align == Align.CENTER) {
                    canvas.drawBitmap(leftBitmap, leftTextWidth, top, null);
                } else {
                    canvas.drawBitmap(leftBitmap, 0, top, null);
                }
            } else {
                top = (qrCodeEntity.height - leftBitmap.getHeight()) / 2;
                if (left.align == Align.LEFT || left.align == Align.CENTER) {
                    canvas.drawBitmap(leftBitmap, leftTextWidth, top, null);
                } else {
                    canvas.drawBitmap(leftBitmap, 0, top, null);
                }
            }
        }
        // 插入二维码
        if (qrCodeBitmap != null) {
            canvas.drawBitmap(qrCodeBitmap, qrCodeEntity.leftOffset, 0, null);
        }
        if (rightBitmap != null) {
            if (alignVertical == Align.TOP) {
                if (right.align == Align.LEFT || right.align == Align.CENTER) {
                    // Right text starts after the code, shifted by its margin for LEFT or CENTER.
                    canvas.drawBitmap(rightBitmap, qrCodeEntity.leftOffset + qrCodeEntity.width + rightTextWidth, 0, null);
                } else {
                    canvas.drawBitmap(rightBitmap, qrCodeEntity.leftOffset + qrCodeEntity.width, 0, null);
                }
            } else if (alignVertical == Align.BOTTOM) {
                top = qrCodeEntity.height - rightBitmap.getHeight();
                if (right.align == Align.LEFT || right.align == Align.CENTER) {
                    canvas.drawBitmap(rightBitmap, qrCodeEntity.leftOffset + qrCodeEntity.width + rightTextWidth, top, null);
                } else {
                    canvas.drawBitmap(rightBitmap, qrCodeEntity.leftOffset + qrCodeEntity.width, top, null);
                }
            } else {
                top = (qrCodeEntity.height - rightBitmap.getHeight()) / 2;
                if (right.align == Align.LEFT || right.align == Align.CENTER) {
                    canvas.drawBitmap(rightBitmap, qrCodeEntity.leftOffset + qrCodeEntity.width + rightTextWidth, top, null);
                } else {
                    canvas.drawBitmap(rightBitmap, qrCodeEntity.leftOffset + qrCodeEntity.width, top, null);
                }
            }
        }
        return appendImage(bitmap);
    }

    /**
     * Applies to text bitmaps rendered afterwards, not to blocks already queued.
     */
    public void setInversion(boolean inversion) {
        isInversion = inversion;
    }


    /**
     * 按指定宽度将文本行绘制为位图
     *
     * @param lines
     * @return
     */
    private Bitmap getDrawBitmap(List<TextConvertor.LinesAttr> lines, int printWidth) {
        // TextConvertor draws the lines at the given width with the current line spacing and
        // inversion setting.
        return mTextConvertor.drawLines(lines, printWidth, this.lineSpaceing, isInversion);
    }

    private Bitmap getDrawBitmap(List<TextConvertor.LinesAttr> lines) {
        return getDrawBitmap(lines, 384);
    }

    /**
     * Renders each inline entity on its own line in one 384-dot bitmap. A first pass sizes every
     * line as base size * multipleHeight, and the height sums size + lineSpaceing plus 5.
     * Horizontal scale multipleWidth / multipleHeight makes glyph width follow multipleWidth: base
     * 24 with height 2 and width 1 gives size 48 at scale 0.5. The list must hold at least one
     * entry, since sizes.get(0) is read.
     */
    private Bitmap getDrawBitmapInLine(List<TextEntity> textEntities) {
        List<Float> sizes = new ArrayList<>();
        for (int i = 0; i < textEntities.size(); i++) {
            Paint paint;
            TextEntity entity = textEntities.get(i);
            float multipleHeight = entity.multipleHeight;
            float multipleWidth = entity.multipleWidth;
            float engMultipleWidth = entity.getEngMultipeWidth();
            float engMultipleHeight = entity.getEngMultipeHeight();
            int fontSize = parseTextSize(entity.getFontsize());
            int engFontSize = parseTextSize(entity.getEngfontsize());
            paint = new Paint();
            paint.setTypeface(entity.chnFontTypeface);
            fontSize =(int)(fontSize * multipleHeight);
            paint.setTextSize(fontSize);
            paint.setTextScaleX((float)((1.0/multipleHeight) * multipleWidth));
            sizes.add((float)fontSize);
        }
        float h = 0;
        for (float s : sizes) {
            h += s + lineSpaceing;
        }
        // Two 24-dot lines with spacing 4 give (24 + 4) * 2 + 5 = 61 rows.
        int bitmapHeight = (int) h + 5;
        Log.d(TAG, "bitmapHeight =" + bitmapHeight);
        Bitmap bitmap = Bitmap.createBitmap(384, bitmapHeight, Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        Paint mPaint = new Paint();
        mPaint.setTextSize(sizes.get(0));
        float size = mPaint.getTextSize();
        int width = (int) mPaint.getTextSize();
        float d = mPaint.getFontMetrics().descent;
        int index = 0;
        float y = 0;
        for (int i = 0; i < textEntities.size(); i++) {
            Paint paint;
            TextEntity entity = textEntities.get(i);
            float multipleHeight = entity.multipleHeight;
            float multipleWidth = entity.multipleWidth;
            float engMultipleWidth = entity.getEngMultipeWidth();
            float engMultipleHeight = entity.getEngMultipeHeight();
            int fontSize = parseTextSize(entity.getFontsize());
            int engFontSize = parseTextSize(entity.getEngfontsize());
            paint = new Paint();
            paint.setTypeface(entity.chnFontTypeface);
            fontSize =(int)(fontSize * multipleHeight);
            paint.setTextSize(fontSize);
            paint.setTextScaleX((float)((1.0/multipleHeight) * multipleWidth));
            float textWidth = paint.measureText(entity.text);
            float offx = 0;
            if (entity.align == Align.CENTER) {
                offx = (384 - textWidth) / 2;
            }
            if (entity.align == Align.RIGHT) {
                offx = (384 - textWidth);
            }

            // Baselines accumulate: line n sits at the sum of the first n sizes plus n spacings,
            // so each line's glyphs end above its baseline.
            y = y + sizes.get(index++) + lineSpaceing;
            canvas.drawText(entity.text, offx, y, paint);

        }
        canvas.save();
        canvas.restore();
        // Inversion turns the finished bitmap 180 degrees; otherwise a 0-degree rotation is
        // applied.
        return adjustPhotoRotation(bitmap, isInversion ? 180 : 0);
    }

    /**
     * Word spacing is passed to TextConvertor for wrapping at the given width.
     */
    private List<TextConvertor.LinesAttr> parseTextEntities(List<TextEntity> textEntities, int printWidth) {
        return mTextConvertor.parseEntities(textEntities, printWidth, this.wordSpacing);
    }

    private List<TextConvertor.LinesAttr> parseTextEntities(List<TextEntity> textEntities) {
        return parseTextEntities(textEntities, 384);
    }


    /**
     * Maps a font lattice to a pixel size; null gives 24, as does the default branch.
     */
    private int parseTextSize(FontLattice size){
        int textSize = 24;
        if (size != null) {
            switch (size) {
                default:
                case TWENTY_FOUR:
                    textSize = 24;
                    break;
                case TWENTY_TWO:
                    textSize = 22;
                    break;
                case TWENTY_EIGHT:
                    textSize = 28;
                    break;
                case THIRTY_TWO:
                    textSize = 32;
                    break;
                case TWENTY_SIX:
                    textSize = 26;
                    break;
                case THIRTY:
                    textSize = 30;
                    break;
                case THIRTY_SIX:
                    textSize = 36;
                    break;
                case FORTY:
                    textSize = 40;
                    break;
                case FORTY_FOUR:
                    textSize = 44;
                    break;
                case FORTY_EIGHT:
                    textSize = 48;
                    break;
                case TWENTY:
                    textSize = 20;
                    break;
                case EIGHTEEN:
                    textSize = 18;
                    break;
                case SIXTEEN:
                    textSize = 16;
                    break;
                case EIGHT:
                    textSize = 8;
                    break;
            }
        }
        return textSize;
    }

    /**
     * 将Bitmap 图片保存到外部存储根目录
     *
     * @param mbitmap
     * @param bitName
     */
    public static void saveBitmap(Bitmap mbitmap, String bitName) throws IOException {
        // Writes a JPEG at quality 90 into the external storage root under the given name,
        // replacing an existing file; stream errors are logged, not thrown.
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + bitName);
        Log.i("123", f.getAbsolutePath());
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            try {
                if (mbitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    out.flush();
                }
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flushes pending text, then queues a QR code at offx; barcodeSize is passed to Create2DCode
     * as the width and codeWidth as the height.
     */
    public int appendQrCode(int barcodeSize, int codeWidth, int offx, String barcode,
                            int errorCorrectionLevel) {

        if (this.textEntities != null) {
            if (this.textEntities.size() > 0) {
                List<TextConvertor.LinesAttr> lineses = parseTextEntities(this.textEntities);
                Bitmap bitmap = getDrawBitmap(lineses);
                this.textEntities.clear();
                appendImage(bitmap);
            }
        }
        Bitmap bitmap = GraphicsCodeUtils.Create2DCode(barcode, BarcodeFormat.QR_CODE, barcodeSize, codeWidth, errorCorrectionLevel);
        return appendImage(offx, bitmap.getWidth(), bitmap.getHeight(), bitmap);
    }


    /**
     * Passes codeType as the multiplier against a 384-dot limit and positions by align; when no
     * bitmap is made, appendImage returns -1.
     */
    public int appendBarCodeByPixel(int codeType, int barcodeSize, Align align,
                                    int tag, String barcode) {
        Log.d("tag", "pixelPoint:" + codeType + "  barcode:" + barcode);

        Bitmap bitmap = GraphicsCodeUtils.CreateOneDCodeByPixel(barcode, 384, barcodeSize, BarcodeFormat.CODE_128, codeType);

        return appendImage(bitmap, align);
    }

    /**
     * The limit is 384 - offx so the code fits after the offset; no bitmap gives -2.
     */
    public int appendBarCodeByPixel(int codeType, int barcodeSize, int offx,
                                    int barcodeType, String barcode) {
        if (this.textEntities != null) {
            if (this.textEntities.size() > 0) {
                List<TextConvertor.LinesAttr> lineses = parseTextEntities(this.textEntities);
                Bitmap bitmap = getDrawBitmap(lineses);
                this.textEntities.clear();
                appendImage(bitmap);
            }
        }
        Bitmap bitmap = GraphicsCodeUtils.CreateOneDCodeByPixel(barcode, 384 - offx, barcodeSize, BarcodeFormat.CODE_128, codeType);
        if (bitmap == null) {
            Log.e("width out of bounds");
            return -2;
        }
        return appendImage(offx, bitmap.getWidth(), bitmap.getHeight(), bitmap, 128);
    }

    /**
     * Fits the code to codeWidth by a whole multiplier, as in printBarCodeWithContent, and queues
     * it at offx with threshold 128, without text.
     */
    public int appendBarCode(int codeWidth, int barcodeSize, int offx,
                             int barcodeType, String barcode) {
        if (this.textEntities != null) {
            if (this.textEntities.size() > 0) {
                List<TextConvertor.LinesAttr> lineses = parseTextEntities(this.textEntities);
                Bitmap bitmap = getDrawBitmap(lineses);
                this.textEntities.clear();
                appendImage(bitmap);
            }
        }
        Bitmap bitmap;

        bitmap = GraphicsCodeUtils.CreateOneDCodeByPixel(barcode, codeWidth, barcodeSize, BarcodeFormat.CODE_128, 1);
        if (bitmap == null) {
            return -2;
        }
        int copies = codeWidth / bitmap.getWidth();
        if (copies > 1) {
            bitmap = GraphicsCodeUtils.CreateOneDCodeByPixel(barcode, codeWidth, barcodeSize, BarcodeFormat.CODE_128, copies);
        }
        if (bitmap == null) {
            return -2;
        }
        return appendImage(offx, bitmap.getWidth(), bitmap.getHeight(), bitmap, 128);
    }


    /**
     * Same fitting as the overload above, then adds text with hriFontType as the tag (1 above, 2
     * below, 3 both) and queues at offx through the overload with threshold 200.
     */
    public int appendBarCode(int codeWidth, int barcodeSize, int offx,
                             int barcodeType, int hriFontType, String barcode) {
        if (this.textEntities != null) {
            if (this.textEntities.size() > 0) {
                List<TextConvertor.LinesAttr> lineses = parseTextEntities(this.textEntities);
                Bitmap bitmap = getDrawBitmap(lineses);
                this.textEntities.clear();
                appendImage(bitmap);
            }
        }
        Bitmap bitmap;

        bitmap = GraphicsCodeUtils.CreateOneDCodeByPixel(barcode, codeWidth, barcodeSize, BarcodeFormat.CODE_128, 1);
        if (bitmap == null) {
            return -2;
        }
        int copies = codeWidth / bitmap.getWidth();
        if (copies > 1) {
            bitmap = GraphicsCodeUtils.CreateOneDCodeByPixel(barcode, codeWidth, barcodeSize, BarcodeFormat.CODE_128, copies);
        }
        if (bitmap == null) {
            return -2;
        }
        bitmap = addHri(hriFontType, barcode, bitmap);
        return appendImage(offx, bitmap.getWidth(), bitmap.getHeight(), bitmap);
    }


    /**
     * As above, with a caller-chosen threshold for turning the bitmap into dots.
     */
    public int appendBarCode(int codeWidth, int barcodeSize, int offx,
                             int barcodeType, int hriFontType, String barcode, int threshold) {
        if (this.textEntities != null) {
            if (this.textEntities.size() > 0) {
                List<TextConvertor.LinesAttr> lineses = parseTextEntities(this.textEntities);
                Bitmap bitmap = getDrawBitmap(lineses);
                this.textEntities.clear();
                appendImage(bitmap);
            }
        }
        Bitmap bitmap;

        bitmap = GraphicsCodeUtils.CreateOneDCodeByPixel(barcode, codeWidth, barcodeSize, BarcodeFormat.CODE_128, 1);
        if (bitmap == null) {
            return -2;
        }
        int copies = codeWidth / bitmap.getWidth();
        if (copies > 1) {
            bitmap = GraphicsCodeUtils.CreateOneDCodeByPixel(barcode, codeWidth, barcodeSize, BarcodeFormat.CODE_128, copies);
        }
        if (bitmap == null) {
            return -2;
        }
        bitmap = addHri(hriFontType, barcode, bitmap);
        return appendImage(offx, bitmap.getWidth(), bitmap.getHeight(), bitmap, threshold);
    }

    /**
     * Uses error-correction level 2.
     */
    public int appendQrCode(int barcodeSize, int codeWidth, int offx,
                            String barcode) {
        return appendQrCode(barcodeSize, codeWidth, offx, barcode, 2);
    }

    /**
     * 打印条形码
     *
     * @param codeWidth
     * @param barcodeSize
     * @param offx
     * @param barcodeType
     * @param barcode
     * @return
     */
    public PrintRespCode printBarCode(int codeWidth, int barcodeSize,
                                      int offx, int barcodeType, String barcode) {
        // Fits a CODE_128 code to codeWidth as in printBarCodeWithContent, queues it at offx and
        // prints; appendImage flushes pending textEntities ahead of the code.
        if (!checkVolTooLow()) {
            return PrintRespCode.Printer_Vol_TooLow;
        }
        Bitmap bitmap = GraphicsCodeUtils.CreateOneDCodeByPixel(barcode, codeWidth, barcodeSize, BarcodeFormat.CODE_128, 1);

        int result;
        if (bitmap == null) {
            // codeWidth 不得超过384
            return PrintRespCode.Printer_Bitmap_TooWide;
        }

        int copies = codeWidth / bitmap.getWidth();

        if (copies > 1) {
            bitmap = GraphicsCodeUtils.CreateOneDCodeByPixel(barcode, codeWidth, barcodeSize, BarcodeFormat.CODE_128, copies);
        }

        result = this.appendImage(offx, bitmap.getWidth(), bitmap.getHeight(), bitmap);

        if (result == 0) {
            return startPrint();
        } else if (result == -2) {
            return PrintRespCode.Printer_Bitmap_TooWide;
        } else if (result == -1) {
            return PrintRespCode.Print_NO_CONTENT;
        }
        return PrintRespCode.print_Unknow;
    }

    /**
     * Returns a vertically mirrored copy made with a scale of (1, -1); the bitmap allocated first
     * is replaced by the mirrored one.
     */
    public Bitmap createBitmapForWatermark(Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        Bitmap bmpReversed = Bitmap.createBitmap(bitmapWidth,
                bitmapHeight, Bitmap.Config.RGB_565);

        Matrix m1 = new Matrix();
        //垂直翻转
        m1.postScale(1, -1);
        bmpReversed = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
                bitmapHeight, m1, true);
        return bmpReversed;
    }

    /**
     * Flushes pending text, converts the bitmap into dot rows with threshold 200 and queues it in
     * 32-row bands. The last band holds the remainder: height 100 gives bands of 32, 32, 32 and 4
     * rows. Every header declares the full 384 width, and offset is handed to drawPxPonit rather
     * than written in the header. Returns -1 for a null bitmap and -2 when offset plus width
     * passes 384.
     */
    public int appendImage(int offset, int bitmapWidth, int bitmapHeight, Bitmap bmap) {
        Log.d(TAG, "width =" + bitmapWidth + " height = " + bitmapHeight);
        // textEntities is cleared before appendImage(bitmap) re-enters this path, which keeps the
        // recursion to one level and queues the text ahead of this image.
        if (this.textEntities != null && this.textEntities.size() > 0) {
            List<TextConvertor.LinesAttr> lineses = parseTextEntities(this.textEntities);
            Bitmap bitmap = getDrawBitmap(lineses);
            this.textEntities.clear();
            appendImage(bitmap);
        }
        if (bmap == null) {
            return -1;
        }

        if ((bitmapWidth + offset) > BITMAP_MAX_WIDTH) {
            return -2;// 图片宽度错误
        }
        byte[][] realdrawBitmap = BitmapUtils.drawPxPonit(bmap,
                bitmapWidth, bitmapHeight, offset, reverse, 200);
        int bitmaplineNum = 32;

        // A height that is a multiple of 32 leaves lastLine 0, and the last band then declares a
        // full 32 rows.
        int lastLine = bitmapHeight % bitmaplineNum;
        PrintBuff buff = null;
        for (int i = 0; i < realdrawBitmap.length; i++) {
            if (i == (realdrawBitmap.length - 1)) {
                if (lastLine > 0) {
                    buff = new PrintBuff(getPrintTitle(BITMAP_MAX_WIDTH, lastLine), realdrawBitmap[i]);
                } else {
                    buff = new PrintBuff(getPrintTitle(BITMAP_MAX_WIDTH, bitmaplineNum), realdrawBitmap[i]);
                }
            } else {
                buff = new PrintBuff(getPrintTitle(BITMAP_MAX_WIDTH, bitmaplineNum), realdrawBitmap[i]);
            }
            this.buffs.add(buff);
        }
        return 0;
    }

    /**
     * Same banding as the four-argument overload with a caller-chosen dot threshold; the
     * aligned-image and barcode paths pass 128.
     */
    public int appendImage(int offset, int bitmapWidth, int bitmapHeight,
                           Bitmap bmap, int threshold) {
        Log.d(TAG, "width =" + bitmapWidth + " height = " + bitmapHeight);
        if (this.textEntities != null && this.textEntities.size() > 0) {
            List<TextConvertor.LinesAttr> lineses = parseTextEntities(this.textEntities);
            Bitmap bitmap = getDrawBitmap(lineses);
            this.textEntities.clear();
            appendImage(bitmap);
        }
        if (bmap == null) {
            return -1;
        }

        if ((bitmapWidth + offset) > BITMAP_MAX_WIDTH) {
            return -2;// 图片宽度错误
        }
        byte[][] realdrawBitmap = BitmapUtils.drawPxPonit(bmap,
                bitmapWidth, bitmapHeight, offset, reverse, threshold);
        int bitmaplineNum = 32;

        int lastLine = bitmapHeight % bitmaplineNum;
        PrintBuff buff = null;
        for (int i = 0; i < realdrawBitmap.length; i++) {
            if (i == (realdrawBitmap.length - 1)) {
                if (lastLine > 0) {
                    buff = new PrintBuff(getPrintTitle(BITMAP_MAX_WIDTH, lastLine), realdrawBitmap[i]);
                } else {
                    buff = new PrintBuff(getPrintTitle(BITMAP_MAX_WIDTH, bitmaplineNum), realdrawBitmap[i]);
                }
            } else {
                buff = new PrintBuff(getPrintTitle(BITMAP_MAX_WIDTH, bitmaplineNum), realdrawBitmap[i]);
            }
            this.buffs.add(buff);
        }
        return 0;
    }

    /**
     * Every band header declares 384 dots wide; the height is packed as four BCD digits, so 32
     * gives 00 32.
     */
    private byte[] getPrintTitle(int width, int height) {
        byte[] prnMsg = new byte[6];
        // 宽度固定为打印机最大宽度
        System.arraycopy(BCDDecode.str2Bcd(String.format(Locale.US, "%04d", BITMAP_MAX_WIDTH)), 0, prnMsg, 0, 2);
        System.arraycopy(BCDDecode.str2Bcd(String.format(Locale.US, "%04d", height)), 0, prnMsg, 2, 2);
        System.arraycopy(new byte[]{0, 0}, 0, prnMsg, 4, 2);
        return prnMsg;
    }

    /**
     * 解析字体
     *
     * @param assetManager 资源管理器
     * @param fontTypeFile 字体文件名称
     * @param fontTypePath 字体路径
     */
    public void setFontsDefineByApp(AssetManager assetManager, String fontTypeFile, String fontTypePath) {
        // Delegates loading of a font file from the app's assets to TextConvertor.
        android.util.Log.d(TAG, "setFontsDefineByApp: " + fontTypeFile + ", " + fontTypePath);
        this.mTextConvertor.loadFontsFromAssets(assetManager, fontTypeFile, fontTypePath);
    }

    /**
     * Takes effect for images queued afterwards, through drawPxPonit.
     */
    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    /**
     * No range check here; addLineSpace only adds blocks for 1..98, while the bitmap renderers use
     * the value as given.
     */
    public void setLineSpace(int lineSpace) {
        this.lineSpaceing = lineSpace;
    }

    // 缺纸打印暂存
    private boolean printerNoPaper = false;
    /**
     * Blocks kept after a paper-lack reply, starting up to two blocks before the failure, and
     * printed again by the next print call that has nothing new queued; printerNoPaper marks that
     * such a tail exists.
     */
    private List<PrintBuff> nopaperPrintBuffs = null;

    /**
     * Sequence number printed by limitTimePrint, reset to 1 at each call.
     */
    private int limitPrintNumber = 0;

    /**
     * Repeats until limit milliseconds have passed, running at least once: each round queues the
     * round number as centred 16-dot text, prints it with startPrint, whose result is not checked,
     * then replays results through startPrintBuffer and returns its first non-success result.
     * Rounds are numbered 1, 2, 3 and onward.
     */
    public PrintRespCode limitTimePrint(long limit, List<PrintBuff> results) {
        PrintRespCode resp = null;
        long startTime = System.currentTimeMillis();
        limitPrintNumber = 1;
        do {
            TextEntity entity = new TextEntity(limitPrintNumber + "", FontLattice.SIXTEEN, false, Align.CENTER);
            entity.newline = false;
            this.appendTextEntity2(entity);
            startPrint();
            resp = startPrintBuffer(results);
            if (resp != PrintRespCode.Print_Success) {
                return resp;
            }
            limitPrintNumber++;
        }
        while ((System.currentTimeMillis() - startTime) <= limit);
        return resp;
    }

}
