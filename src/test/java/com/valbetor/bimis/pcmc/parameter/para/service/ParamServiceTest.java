/*
 * Tests ParamService lookups and paging on sys_param, closing the current session after each test.
 */
package com.valbetor.bimis.pcmc.parameter.para.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.bimis.pcmc.util.ParameterService;
import com.valbetor.jraf.services.JrafSessionFactory;
import java.util.Collections;
import org.jdom.Element;
import org.junit.After;
import org.junit.Test;

/** System parameters: the database first, then the cache; counting and paging. */
public class ParamServiceTest extends PcmcTest {

    @After
    public void close() {
        JrafSessionFactory.getInstance().getCurrentSession().close();
    }

    @Test
    public void valueFallsBackToTheCache() throws Exception {
        sql("delete from sys_param where paracode = 'i5stale'");
        // The row is inserted and the para cache refreshed, then the row is deleted. The code
        // still answers "kept", so a code missing from the table is answered from the cache.
        sql("insert into sys_param(paracode, paraname, paravalue) values ('i5stale', 'i5stale', 'kept')");
        ParameterService.refresh("para");
        assertEquals("kept", ParamService.getParamValueByCode("i5stale"));
        sql("delete from sys_param where paracode = 'i5stale'");
        assertEquals("kept", ParamService.getParamValueByCode("i5stale"));
    }

    @Test
    public void existsAndPages() throws Exception {
        ParamService s = new ParamService();
        // defulpwd is expected among the shipped parameters.
        assertTrue(s.existParamByParam(Collections.<String, Object>singletonMap("paraCode", "defulpwd")));
        Element pager = new Element("PageInfo").addContent(new Element("PageSize").setText("1"));
        // A null filter pages over all parameters. The page holds one Record, and RecordCount must
        // equal the size of the unpaged query.
        Element page = s.queryParamByParamWithPage(null, pager);
        assertEquals(1, page.getChildren("Record").size());
        assertEquals(String.valueOf(s.queryParamByParam(null).size()), page.getChild("PageInfo").getChildText("RecordCount"));
    }
}
