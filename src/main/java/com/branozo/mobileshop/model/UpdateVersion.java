/*
 * Maps a version-check response: the latest version number as text, the update notes, a Data flag
 * and an IsLastVer code.
 */
package com.branozo.mobileshop.model;

public class UpdateVersion {

    /**
     * lastVersionNo : 1.5
     * UpdateContent : 1.增加新功能
     2.优化体验
     * Data : true
     * IsLastVer : 0
     */

    private String lastVersionNo;
    /**
     * Can span several lines, as the numbered notes in the sample show.
     */
    private String UpdateContent;
    private boolean Data;
    /**
     * An int, 0 in the sample, not a boolean; this class gives its values no meaning.
     */
    private int IsLastVer;

    public boolean isData() {
        return Data;
    }

    public void setData(boolean Data) {
        this.Data = Data;
    }

    public int getIsLastVer() {
        return IsLastVer;
    }

    public void setIsLastVer(int IsLastVer) {
        this.IsLastVer = IsLastVer;
    }

    public String getLastVersionNo() {
        return lastVersionNo;
    }

    public void setLastVersionNo(String lastVersionNo) {
        this.lastVersionNo = lastVersionNo;
    }

    public String getUpdateContent() {
        return UpdateContent;
    }

    public void setUpdateContent(String UpdateContent) {
        this.UpdateContent = UpdateContent;
    }
}
