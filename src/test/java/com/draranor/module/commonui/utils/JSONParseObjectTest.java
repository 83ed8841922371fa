package com.draranor.module.commonui.utils;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.chat.social.jinbangtiming.dataset.MsgCenterItem;
import com.chat.social.jinbangtiming.dataset.PagerBean;

import org.junit.Test;

public class JSONParseObjectTest {

    /** A news or search page's "pager" object, numbers as text or numbers, fills PagerBean. */
    @Test
    public void fillsPagerFromJson() {
        JSONObject json = JSONObject.parseObject(
                "{\"pager\":{\"nowPage\":\"2\",\"downRow\":3,\"totalPages\":\"3\",\"count\":\" 25 \",\"listRow\":\"-1\",\"extra\":{\"firstRow\":10}}}");
        PagerBean pager = new JSONParseObject<PagerBean>(PagerBean.class, json.getJSONObject("pager")).instance();
        assertEquals(2, pager.nowPage);
        assertEquals(3, pager.downRow);
        assertEquals(3, pager.totalPages);
        assertEquals(25, pager.count);
        assertEquals(0, pager.listRow); // a sign does not match, the field keeps its value
        assertEquals(10, pager.firstRow); // nested objects are flattened
    }

    /** A news row whose id and c_id come as numbers fills MsgCenterItem's text fields. */
    @Test
    public void numbersFillTextFields() {
        JSONObject json = JSONObject.parseObject("{\"id\":306,\"c_id\":16,\"title\":\"数学竞赛喜报\"}");
        MsgCenterItem item = new JSONParseObject<MsgCenterItem>(MsgCenterItem.class, json).instance();
        assertEquals("306", item.id);
        assertEquals("16", item.c_id);
        assertEquals("数学竞赛喜报", item.title);
    }
}
