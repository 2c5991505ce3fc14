/*
 * Pairs a message string with any model object; both are final, so an event cannot change after it
 * is built.
 */
package com.example.basebean.bean.event;

/**
 * An EventBus message with an optional model.
 */
public class MessageEvent {
    private final String message;
    private final Object model;

    public MessageEvent(String message, Object model) {
        this.message = message;
        this.model = model;
    }

    public String getMessage() {
        return message;
    }

    public Object getModel() {
        return model;
    }
}
