package com.evdarex.firstlite.data.bean;

/**
 * An uploaded document to translate; filled by Gson from the upload answer biz{documentId, wordCount}.
 */
public class DocumentInfo extends BaseResponse2 {

    /**
     * There are no setters, so renaming a field breaks the Gson mapping; wordCount is text.
     */
    private String documentId;
    private String wordCount;

    public String getDocumentId() {
        return documentId;
    }

    public String getWordCount() {
        return wordCount;
    }
}
