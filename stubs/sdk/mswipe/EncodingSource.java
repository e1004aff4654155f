// Stand-in for the WisePad SDK's source of a string table's text (a type only: no member of it is called).
// No registry serves this SDK.
package sdk.mswipe;

public interface EncodingSource {
}
