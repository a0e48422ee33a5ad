package com.mironor.beans;

/**
 * A sticker in the sticker list; nothing reads its fields.
 */
public class StickerBean {
}
