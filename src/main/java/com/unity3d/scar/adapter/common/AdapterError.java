package com.unity3d.scar.adapter.common;

/**
 * An adapter error: what happened (its GMAEvent), a message and the details as arguments. Each
 * subclass names the domain its errors come from.
 */
public abstract class AdapterError {
    private final GMAEvent event;
    private final String message;
    private final Object[] args;

    public AdapterError(GMAEvent event, String message, Object... args) {
        this.event = event;
        this.message = message;
        this.args = args;
    }

    public GMAEvent getEvent() {
        return event;
    }

    public String getMessage() {
        return message;
    }

    public Object[] getArgs() {
        return args;
    }

    public abstract String getDomain();
}
