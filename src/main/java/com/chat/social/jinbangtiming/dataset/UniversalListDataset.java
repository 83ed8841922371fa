/*
 * List-adapter item for a generic option list that adds only an item id.
 */
package com.chat.social.jinbangtiming.dataset;

import com.draranor.module.lib.adapter.SmartAbstractAttribute;

/**
 * 通用选项列表数据集
 * 
 */
public class UniversalListDataset extends SmartAbstractAttribute {

    public String item_id = "";
}
