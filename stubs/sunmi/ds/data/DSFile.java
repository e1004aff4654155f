// Stand-in for the Sunmi customer-display (DS) SDK, which no registry serves; called members only.
package sunmi.ds.data;

/** A file the display sent (never, with no display attached). */
public class DSFile {
}
