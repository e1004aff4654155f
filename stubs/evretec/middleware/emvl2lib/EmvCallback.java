// Stand-in for evretec.middleware.emvl2lib.EmvCallback of the evretec EMV L2 middleware: the marker type of the kernel's
// transaction callbacks (the sources implement it with no methods).
package evretec.middleware.emvl2lib;

public interface EmvCallback {
}
