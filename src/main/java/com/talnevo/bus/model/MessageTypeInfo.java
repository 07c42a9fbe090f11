package com.talnevo.bus.model;

/**
 * 便民信息 category (api/Letter/MessageType), e.g. 失物招领, 改道信息.
 */
public class MessageTypeInfo {

    /**
     * This is an Integer, so a missing id stays null instead of becoming 0.
     */
    private Integer id;
    private String typeName;

    public Integer getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }
}
