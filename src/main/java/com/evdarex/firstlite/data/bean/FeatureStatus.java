package com.evdarex.firstlite.data.bean;

/**
 * Whether the user has a gift pack (isExist) and has opened it (isOpen), "1" or "0" (4009).
 */
public class FeatureStatus extends BaseResponse2 {

    /**
     * The flags are the text "1" or "0"; compare with "1".equals(...), since an omitted field is
     * null.
     */
    private String isExist;
    private String isOpen;

    public String getIsExist() {
        return isExist;
    }

    public void setIsExist(String isExist) {
        this.isExist = isExist;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }
}
