package com.talnevo.bus.model;

import java.io.Serializable;

/**
 * A 便民信息 message of one category (api/Letter/LetterByMessageTypeId); content is HTML.
 */
public class MessageClassifyBean implements Serializable {

    /**
     * Gson fills fields by name from the JSON, so renaming a field leaves it empty.
     */
    private String title;
    /** Server time, formatted by Utils.transDate. */
    private String creationTime;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getContent() {
        return content;
    }
}
