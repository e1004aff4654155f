// Stand-in for evretec.middleware.ssl.RSAKeyContainer of the terminal vendor SDK (not served by any registry).
package evretec.middleware.ssl;

public class RSAKeyContainer {
}
