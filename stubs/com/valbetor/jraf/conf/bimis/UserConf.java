/* Stand-in for the maker's framework (JRAF): one configured user repository (/config/users/user). */
package com.valbetor.jraf.conf.bimis;

import org.jdom.Element;

public class UserConf {

    private String name;

    private String repository;

    private String table;

    private boolean enable;

    private boolean sync;

    private Element root;

    public UserConf() {
    }

    public UserConf(Element e) {
        setRoot(e);
        setName(e.getAttributeValue("name"));
        setRepository(e.getAttributeValue("repository"));
        setTable(e.getAttributeValue("table"));
        setEnable(!"false".equals(e.getAttributeValue("enable")));
        setSync("true".equals(e.getAttributeValue("sync")));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRepository() {
        return repository;
    }

    public void setRepository(String repository) {
        this.repository = repository;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public Element getRoot() {
        return root;
    }

    public void setRoot(Element root) {
        this.root = root;
    }
}
