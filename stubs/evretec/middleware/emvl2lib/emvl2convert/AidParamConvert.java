// Stand-in for evretec.middleware.emvl2lib.emvl2convert.AidParamConvert of the terminal vendor SDK (not served by any registry).
package evretec.middleware.emvl2lib.emvl2convert;

public class AidParamConvert {
}
