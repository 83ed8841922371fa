/*
 * Abstract base for row holders; subclasses still have to implement getView from SmartCacheItem.
 */
package com.draranor.module.lib.adapter;

public abstract class SmartAbstractCacheItem implements SmartCacheItem {
}
