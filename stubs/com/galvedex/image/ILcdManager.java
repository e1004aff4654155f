// Stand-in for the iMin image library's ILcdManager: the small customer display. The stand-in keeps
// what was last shown (text and size, or bitmap) and the last command, readable for a check.
package com.galvedex.image;

import android.content.Context;
import android.graphics.Bitmap;

public class ILcdManager {
    private static ILcdManager instance;
    public String lastText;
    public int lastTextSize;
    public Bitmap lastBitmap;
    public int lastCommand;

    public static synchronized ILcdManager getInstance(Context context) {
        if (instance == null) {
            instance = new ILcdManager();
        }
        return instance;
    }

    public void sendLCDCommand(int command) {
        lastCommand = command;
    }

    public void sendLCDFillStringWithSize(String text, int size) {
        lastText = text;
        lastTextSize = size;
        lastBitmap = null;
    }

    public void sendLCDBitmap(Bitmap bitmap) {
        lastBitmap = bitmap;
        lastText = null;
    }
}
