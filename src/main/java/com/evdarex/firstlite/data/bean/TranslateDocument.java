package com.evdarex.firstlite.data.bean;

/**
 * The translation state of a document (55003); also filled by Gson from biz{documentId, translateStatus}.
 */
public class TranslateDocument extends BaseResponse2 {

    private String documentId;
    /**
     * The status is kept as the text received. Nothing here maps it to a number.
     */
    private String translateStatus;

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getTranslateStatus() {
        return translateStatus;
    }

    public void setTranslateStatus(String translateStatus) {
        this.translateStatus = translateStatus;
    }
}
