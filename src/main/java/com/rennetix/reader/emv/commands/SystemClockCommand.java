/*
 * Builds the system clock command, class D0 instruction 10 with P1 and P2 00. Its payload stays
 * empty unless includeDateTime is set.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.EmvCommand;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SystemClockCommand
  extends EmvCommand
{
  public SystemClockCommand(boolean includeDateTime)
  {
    commandClass = "D0";
    instruction = "10";
    p1 = "00";
    p2 = "00";
    String str = "";
    if (includeDateTime)
    {
      // The date goes under tag 9A as yyMMdd and the time under tag 9F21 as HHmmss, both in the
      // default time zone, and the two are wrapped together in an E0 template.
      String dateformat = new SimpleDateFormat("yyMMdd").format(Calendar.getInstance().getTime());
      String timeformatt = new SimpleDateFormat("HHmmss").format(Calendar.getInstance().getTime());
      str = "9A" + encodeLength(dateformat) + dateformat;
      str = str + "9F21" + encodeLength(timeformatt) + timeformatt;
      str = "E0" + encodeLength(str) + str;
    }
    payload = str;
  }
  
  @Override
  public CommandType getCommandType()
  {
    return CommandType.SYSTEM_CLOCK;
  }
  
  @Override
  public String toString()
  {
    return "System Clock";
  }
}
