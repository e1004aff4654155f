// Stand-in for com.evretec.smartposapi.magcard.SearchResult of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.magcard;

public class SearchResult {
}
