/*
 * Tests the dictionary parameter through ParameterService, the tag Util lookup and DictService. It
 * uses two entries of a scratch system i5, inserted directly and loaded into the cache with a
 * refresh.
 */
package com.valbetor.bimis.pcmc.parameter.dict.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.bimis.pcmc.util.ParameterService;
import com.valbetor.jraf.services.JrafSessionFactory;
import com.valbetor.tags.common.Util;
import java.util.Collections;
import java.util.Map;
import org.jdom.Element;
import org.junit.Test;

/** Dictionaries: cached per "system,type" in sort order, looked up by code, counted and paged. */
public class DictServiceTest extends PcmcTest {

    @Test
    public void dictionariesAnswerTheirEntries() throws Exception {
        sql("delete from sys_dict where syscode = 'i5'");
        sql("insert into sys_dict(syscode, dicttype, dictcode, dictname, useflag, sortnum) values ('i5', 'color', 'g', 'Green', '1', 2)");
        sql("insert into sys_dict(syscode, dicttype, dictcode, dictname, useflag, sortnum) values ('i5', 'color', 'r', 'Red', '1', 1)");
        ParameterService.refresh("dict");
        Map<?, ?> opts = ParameterService.getDictDataOptions("i5,color");
        // Entries follow sortnum, so r (1) comes before g (2) even though g was inserted first.
        assertEquals("{r=Red, g=Green}", opts.toString());
        assertEquals("Green", Util.getParamDetailsData("dict", "i5,color", "g"));
        // Shipped entries are found the same way; pcmc,touap,useable is '1' here.
        assertEquals("1", Util.getParamDetailsData("dict", "pcmc,touap", "useable"));

        // getDictValueByCode takes only the code and still finds Green.
        assertEquals("Green", DictService.getDictValueByCode("g"));
        DictService s = new DictService();
        Map<String, Object> bySys = Collections.<String, Object>singletonMap("sysCode", "i5");
        assertFalse(s.existDictByParam(Collections.<String, Object>singletonMap("sysCode", "i5none")));
        // With a page size of 1, the page holds one Record while RecordCount reports both i5
        // entries.
        Element page = s.queryDictByParamWithPage(bySys, new Element("PageInfo").addContent(new Element("PageSize").setText("1")));
        assertEquals(1, page.getChildren("Record").size());
        assertEquals("2", page.getChild("PageInfo").getChildText("RecordCount"));
        JrafSessionFactory.getInstance().getCurrentSession().close();
    }
}
