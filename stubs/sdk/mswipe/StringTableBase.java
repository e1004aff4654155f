// Stand-in for the WisePad SDK's string-table base: the table's strings, indexed by character set, and the source
// they were read from.
// No registry serves this SDK; members are only those the sources use.
package sdk.mswipe;

public class StringTableBase {
    protected EncodingSource source;
    protected String[] values = new String[0];
}
