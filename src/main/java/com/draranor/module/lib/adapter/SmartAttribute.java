package com.draranor.module.lib.adapter;

/**
 * 列表项
 */
public interface SmartAttribute {
}
