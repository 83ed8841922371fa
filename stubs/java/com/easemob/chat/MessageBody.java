package com.easemob.chat;

/** Stands in for the chat SDK's message body; a body of no known kind arrives as this class. */
public class MessageBody {
}
