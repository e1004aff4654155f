// Stand-in for the HP Android POS SDK's MSR control (obfuscated name c_2): the standard JavaPOS MSR.
// No HP service or jpos.xml entry is present, so open() fails as with no reader attached.
package jpos;

public class c_2 extends MSR {
}
