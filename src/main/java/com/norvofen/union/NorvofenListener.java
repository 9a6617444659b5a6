package com.norvofen.union;

/**
 * The game's listener: each result of the SDK arrives as one JSON text with code, msg and data.
 */
public interface NorvofenListener {
    /**
     * The argument is the whole JSON text, and it may arrive on a worker thread.
     */
    void onCallBack(String code);
}
