/* Stand-in for the maker's framework (JRAF): reads and fills one request package (Action, Session, Request, Response). */
package com.valbetor.jraf.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

public class PkgUtil {

    private final Document pkg;

    public PkgUtil(Document pkg) {
        this.pkg = pkg;
    }

    /** A new package with no routing, Session or user yet. */
    public static PkgUtil buildPlainPkg() {
        return new PkgUtil(new Document(new Element("Package")));
    }

    public Document getPkg() {
        return pkg;
    }

    private Element root() {
        return pkg.getRootElement();
    }

    private Element child(Element parent, String name) {
        Element e = parent.getChild(name);
        if (e == null) {
            e = new Element(name);
            parent.addContent(e);
        }
        return e;
    }

    public String getSysName() {
        return root().getChildTextTrim("SysName");
    }

    public String getOprid() {
        return root().getChildTextTrim("OprID");
    }

    public String getAction() {
        return root().getChildTextTrim("Action");
    }

    public void setSysName(String s) throws JDOMException {
        child(root(), "SysName").setText(s);
    }

    public void setOprid(String s) throws JDOMException {
        child(root(), "OprID").setText(s);
    }

    public void setAction(String s) throws JDOMException {
        child(root(), "Action").setText(s);
    }

    public Element getSession() {
        return child(root(), "Session");
    }

    public String getSessionStr(String name) {
        return getSession().getChildTextTrim(name);
    }

    public Long getUserID() {
        Long id = StringUtil.asLong(getSessionStr("userid"));
        return id == null ? Long.valueOf(-1) : id;
    }

    public String getCorpcode() {
        return getSessionStr("corpcode");
    }

    public Element getRequest() {
        return child(root(), "Request");
    }

    /** The first Request/Data block. */
    public Element getReqData() {
        return child(getRequest(), "Data");
    }

    /** Text of Request/Data/name, or null when the field is absent. */
    public String getReqDataStr(String name) throws JDOMException {
        Element e = getReqData().getChild(name);
        return e == null ? null : e.getText();
    }

    public void addReqData(List<?> content) {
        getReqData().addContent(new ArrayList<Object>(content));
    }

    public void addReqData(String name, String value) {
        getReqData().addContent(new Element(name).setText(value));
    }

    /** One map (field name to text) per data block, or per Record of a block that holds Records. */
    public List<Map<String, String>> getReqDataMaps() {
        List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
        for (Element rec : dataRecords()) {
            Map<String, String> m = new LinkedHashMap<String, String>();
            for (Object o : rec.getChildren()) {
                Element f = (Element) o;
                m.put(f.getName(), f.getText());
            }
            maps.add(m);
        }
        return maps;
    }

    /** The texts of the field across all data blocks (or Records). */
    public List<String> getReqDataTexts(String name) {
        List<String> texts = new ArrayList<String>();
        for (Element rec : dataRecords()) {
            for (Object o : rec.getChildren(name)) {
                texts.add(((Element) o).getText());
            }
        }
        return texts;
    }

    private List<Element> dataRecords() {
        List<Element> recs = new ArrayList<Element>();
        for (Object o : getRequest().getChildren("Data")) {
            Element data = (Element) o;
            List<?> records = data.getChildren("Record");
            if (records.isEmpty()) {
                recs.add(data);
            } else {
                for (Object r : records) {
                    recs.add((Element) r);
                }
            }
        }
        return recs;
    }

    public Element getReqPageInfo() {
        return getRequest().getChild("PageInfo");
    }

    public int getPageNo() {
        return pageValue("PageNo", 1);
    }

    public int getPageSize() {
        return pageValue("PageSize", -1);
    }

    private int pageValue(String name, int dflt) {
        Element pi = getReqPageInfo();
        Integer v = pi == null ? null : StringUtil.asInteger(pi.getChildTextTrim(name));
        return v == null ? dflt : v.intValue();
    }

    public Element getResponse() {
        Element rsp = child(root(), "Response");
        if (rsp.getAttribute("result") == null) {
            rsp.setAttribute("result", "");
        }
        return rsp;
    }

    public Element getRspData() {
        return child(getResponse(), "Data");
    }

    /** Field name to text of the first Record of Response/Data (or of Data itself when it has no Record). */
    public Map<String, String> getRspDataMap() {
        Element data = getRspData();
        Element rec = data.getChild("Record") == null ? data : data.getChild("Record");
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (Object o : rec.getChildren()) {
            m.put(((Element) o).getName(), ((Element) o).getText());
        }
        return m;
    }

    public void addRspData(Element e) throws JDOMException {
        getRspData().addContent(e.getParent() == null ? e : (Element) e.clone());
    }

    public void addRspData(List<?> content) {
        getRspData().addContent(new ArrayList<Object>(content));
    }

    public void addRspData(String name, String value) throws JDOMException {
        getRspData().addContent(new Element(name).setText(value));
    }

    /** Appends the element's children (or the element itself when it has none) under Response/Data. */
    public void addRspDataChld(Element e) throws JDOMException {
        if (e.getChildren().isEmpty()) {
            addRspData(e);
        } else {
            addRspData(e.removeContent());
        }
    }

    public String getResult() throws JDOMException {
        return getResponse().getAttributeValue("result");
    }

    public void setResult(String result) throws JDOMException {
        getResponse().setAttribute("result", result);
    }

    public void setErrorMsg(String msg) {
        child(getResponse(), "Error").addContent(new Element("Msg").setText(msg));
    }

    public List<String> getErrorMsg() {
        return messages("Error");
    }

    /** The texts of the Msg children of Response/name. */
    private List<String> messages(String name) {
        List<String> msgs = new ArrayList<String>();
        Element list = getResponse().getChild(name);
        if (list != null) {
            for (Object o : list.getChildren("Msg")) {
                msgs.add(((Element) o).getText());
            }
        }
        return msgs;
    }

    /** Response/Error, or null. */
    public Element getError() {
        return getResponse().getChild("Error");
    }

    public void addHintMsg(String msg) {
        child(getResponse(), "Hint").addContent(new Element("Msg").setText(msg));
    }

    public List<String> getHintMsg() {
        return messages("Hint");
    }

    /** Writes Response/PageInfo for a result of recs rows. */
    public void buildPageInfo(int pagesize, int pageno, int recs) {
        Element pi = child(getResponse(), "PageInfo");
        pi.removeContent();
        fillPageInfo(pi, pagesize, pageno, recs);
    }

    public static void fillPageInfo(Element pi, int pagesize, int pageno, int recs) {
        int pages = pagesize > 0 ? (recs + pagesize - 1) / pagesize : (recs > 0 ? 1 : 0);
        pi.addContent(new Element("RecordCount").setText(String.valueOf(recs)));
        pi.addContent(new Element("PageNo").setText(String.valueOf(pageno)));
        pi.addContent(new Element("PageSize").setText(String.valueOf(pagesize)));
        pi.addContent(new Element("PageCount").setText(String.valueOf(pages)));
    }
}
