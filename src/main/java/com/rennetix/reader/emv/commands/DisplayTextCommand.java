/*
 * Builds the display-text command, class D2 instruction 01 with the caller's P1 and P2. It lays
 * the text out as 21-character lines, which encodeText turns into the payload.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.EmvCommand;

public class DisplayTextCommand
  extends EmvCommand
{
  private boolean centered;
  
  public DisplayTextCommand(String p1, String p2, String text)
  {
    this(p1, p2, text, false);
  }
  
  public DisplayTextCommand(String p1, String p2, String text, boolean centered)
  {
    commandClass = "D2";
    instruction = "01";
    this.p1 = p1;
    this.p2 = p2;
    this.centered = centered;
    String formatted = "";
    if (centered)
    {
      // a blank first line, then the text on the next line
      String blankLine = "" + padRight("");
      formatted = blankLine + center(text);
    }
    else
    {
      // each "|"-separated part is one centred line
      String[] lines = text.split("\\|");
      int length = lines.length;
      for (int i = 0; i < length; i++)
      {
        formatted = formatted + center(lines[i]);
      }
    }
    payload = encodeText(formatted);
  }
  
  /**
   * Appends spaces up to 21 characters; longer input returns unchanged, and "" gives 21 spaces.
   */
  private static String padRight(String line)
  {
    int i = line.length();
    while (i < 21)
    {
      line = line + " ";
      i += 1;
    }
    return line;
  }
  
  /**
   * The left pad is half the shortfall and the right pad is the rest. For example, "AB" leaves 19
   * to fill, giving 9 spaces left and 10 right for a total of 21. Text over 21 characters makes
   * the shortfall negative, so both loops skip and the text returns unchanged.
   */
  private static String center(String line)
  {
    int j = 21 - line.length();
    int leftPad = j / 2;
    j = j % 2 + leftPad;
    int k = 0;
    String padded;
    while (k < leftPad)
    {
      padded = " " + line;
      k += 1;
      line = padded;
    }
    k = 0;
    for (;;)
    {
      padded = line;
      if (k >= j)
      {
        return padded;
      }
      padded = line + " ";
      k += 1;
      line = padded;
    }
  }
  
  @Override
  public CommandType getCommandType()
  {
    return CommandType.DISPLAY_TEXT;
  }
  
  @Override
  public String toString()
  {
    return "Display Text";
  }
}
