// Stand-in for the RongCloud IM library (io.rong.imlib, not served): a plain in-memory stand-in.
package io.rong.imlib.model;

/** The content of a message: text, image... */
public abstract class MessageContent {

    /** The message's type name, as the IM service names it (e.g. "RC:TxtMsg"). */
    public abstract String getObjectName();

    /** A one-line summary shown in the conversation list. */
    public abstract String getSummary();
}
