// Stand-in for PdfViewPager (es.voghdev.pdfviewpager, not served): file-name helper.
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {
    /** The last path segment of the URL, without query or fragment ("https://h/a/b.pdf?x=1" gives "b.pdf"). */
    public static String extractFileNameFromURL(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        cut = path.indexOf('#');
        if (cut >= 0) path = path.substring(0, cut);
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
