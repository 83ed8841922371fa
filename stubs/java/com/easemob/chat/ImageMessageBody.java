package com.easemob.chat;

/** Stands in for the chat SDK's image body; a received body of kind "img" arrives as this class. */
public class ImageMessageBody extends MessageBody {
}
