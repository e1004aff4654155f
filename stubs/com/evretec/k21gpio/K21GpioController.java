// Stand-in for com.evretec.k21gpio.K21GpioController of the terminal vendor SDK (not served by any registry).
package com.evretec.k21gpio;

public class K21GpioController {
}
