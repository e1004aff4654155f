/*
 * Builds the reset command with class D0, instruction 00, a caller-supplied P1, P2 00, and no
 * payload.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.EmvCommand;

public class ResetDeviceCommand
  extends EmvCommand
{
  public ResetDeviceCommand(String p1)
  {
    commandClass = "D0";
    instruction = "00";
    this.p1 = p1;
    p2 = "00";
    payload = "";
  }
  
  @Override
  public CommandType getCommandType()
  {
    return CommandType.RESET_DEVICE;
  }
  
  @Override
  public String toString()
  {
    return "Reset Device";
  }
}
