// Stand-in for the status line of the WisePad SDK's gateway-socket handshake (passed to HeadersRequest; nothing
// reads it). No registry serves this SDK.
package sdk.mswipe;

public class Handler2 {
}
