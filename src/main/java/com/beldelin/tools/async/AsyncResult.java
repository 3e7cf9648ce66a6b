package com.beldelin.tools.async;

/**
 * Result of an AsyncTaskBase task; the fields start as false and null.
 */
public class AsyncResult {
    public boolean is_success;
    public String content;
}
