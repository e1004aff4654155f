// TODO-STANDIN
package com.bbpos.simplyprint;

public class SimplyPrintController {
}
