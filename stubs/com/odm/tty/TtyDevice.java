// TODO-STANDIN
package com.odm.tty;

public class TtyDevice {
}
