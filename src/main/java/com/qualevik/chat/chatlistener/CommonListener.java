/*
 * Empty marker interface that the group, registration and user-removal listeners extend as a
 * shared type.
 */
package com.qualevik.chat.chatlistener;

public interface CommonListener {

}
