/*
 * Builds the battery status command with class D0, instruction 62, a caller-supplied P1, P2 00,
 * and no payload.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.EmvCommand;

public class BatteryStatusCommand
  extends EmvCommand
{
  public BatteryStatusCommand(String p1)
  {
    commandClass = "D0";
    instruction = "62";
    this.p1 = p1;
    p2 = "00";
    payload = "";
  }
  
  @Override
  public CommandType getCommandType()
  {
    return CommandType.BATTERY_STATUS;
  }
  
  @Override
  public String toString()
  {
    return "Battery Status";
  }
}
