/*
 * Lists the remote dictionary service operations the app can call, each carrying its operation
 * name, SOAP endpoint address and XML namespace. Every constant shares the same address and
 * namespace and differs only in operation name, and getSoapAction joins namespace and name into
 * the SOAPAction value sent with a request.
 */
package com.norleto.learn.english.enums;

public enum ServiceOperations {
    SEARCH_WORD("GetDataDic", "http://api.dictionary.example/dapi/", "http://tempuri.org/"),
    NEWS_OF_THE_DAY("GetNod", "http://api.dictionary.example/dapi/", "http://tempuri.org/"),
    SONG_OF_THE_DAY("GetSod", "http://api.dictionary.example/dapi/", "http://tempuri.org/"),
    PHOTO_OF_THE_DAY("GetPod", "http://api.dictionary.example/dapi/", "http://tempuri.org/"),
    WORD_OF_THE_DAY("GetWod", "http://api.dictionary.example/dapi/", "http://tempuri.org/"),
    QUOTE_OF_THE_DAY("GetQod", "http://api.dictionary.example/dapi/", "http://tempuri.org/"),
    CATEGORIES("GetCategory", "http://api.dictionary.example/dapi/", "http://tempuri.org/"),
    IDIOMS("GetIdioms", "http://api.dictionary.example/dapi/", "http://tempuri.org/"),
    PHRASES("GetPhrases", "http://api.dictionary.example/dapi/", "http://tempuri.org/"),
    RELATIVE_WORDS("GetRelativeWords", "http://api.dictionary.example/dapi/", "http://tempuri.org/"),
    SYNONYMS("GetSynonyms", "http://api.dictionary.example/dapi/", "http://tempuri.org/"),
    ANTONYMS("GetAntonyms", "http://api.dictionary.example/dapi/", "http://tempuri.org/"),
    USAGES("GetUsages", "http://api.dictionary.example/dapi/", "http://tempuri.org/"),
    TRENDINGS("GetTrends", "http://api.dictionary.example/dapi/", "http://tempuri.org/"),
    ADVERTISEMENT("GetAdvod", "http://api.dictionary.example/dapi/", "http://tempuri.org/");

    /**
     * Set once by the constructor; no setter exists, so each constant's values stay fixed.
     */
    private String operationName;
    private String soapAddress;
    private String nameSpace;

    private ServiceOperations(String operationName, String soapAddress, String nameSpace) {
        this.operationName = operationName;
        this.soapAddress = soapAddress;
        this.nameSpace = nameSpace;
    }

    public String getOperationName() {
        return this.operationName;
    }

    /**
     * Plain concatenation with no separator; the namespace already ends with "/", so SEARCH_WORD
     * yields its namespace followed directly by "GetDataDic".
     */
    public String getSoapAction() {
        return this.getNameSpace() + this.getOperationName();
    }

    public String getSoapAddress() {
        return this.soapAddress;
    }

    public String getNameSpace() {
        return this.nameSpace;
    }
}
