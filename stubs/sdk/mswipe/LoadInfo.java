// Stand-in for the WisePad SDK's copy of Universal Image Loader's per-load info (the served UIL keeps its
// ImageLoadingInfo package-private): the image's memory-cache key and the display options it is loaded with.
// No registry serves this SDK; members are only those the sources use.
package sdk.mswipe;

public final class LoadInfo {
    public final String memoryCacheKey;
    public final ImageOptions options;

    public LoadInfo(String memoryCacheKey, ImageOptions options) {
        this.memoryCacheKey = memoryCacheKey;
        this.options = options;
    }
}
