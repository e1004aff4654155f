// Stand-in for com.evretec.smartposapi.magcard.SearchResult of the evretec smart-POS SDK (not served by any registry): the answer of a card search.
package com.evretec.smartposapi.magcard;

public class SearchResult {
    private final int searchRespCode;
    private final CardInfo cardInfo;

    public SearchResult(int searchRespCode, CardInfo cardInfo) {
        this.searchRespCode = searchRespCode;
        this.cardInfo = cardInfo;
    }

    public int getSearchRespCode() {
        return searchRespCode;
    }
}
