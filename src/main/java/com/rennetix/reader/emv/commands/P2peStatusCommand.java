/*
 * Builds the P2PE status query with class EE, instruction E0, both parameters 00, and an empty
 * payload.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.EmvCommand;

public class P2peStatusCommand
  extends EmvCommand
{
  public P2peStatusCommand()
  {
    commandClass = "EE";
    instruction = "E0";
    p1 = "00";
    p2 = "00";
    payload = "";
  }
  
  @Override
  public CommandType getCommandType()
  {
    return CommandType.P2PE_STATUS;
  }
  
  @Override
  public String toString()
  {
    return "P2PE Status";
  }
}
