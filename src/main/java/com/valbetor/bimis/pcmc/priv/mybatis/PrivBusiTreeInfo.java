/*
 * Describes one node in a privilege tree whose levels run bs, func, role, type, then stypecd or
 * jtypecd, then butn. Raw codes and names come from XML or setters. getKey, getPkey and
 * getNodename derive the node's identity, parent link and label from nodetype, and each stores its
 * result in its field. Each level's pkey equals the key its parent level produces, so a tree can
 * be assembled by matching pkey to key. toXmlList emits raw and derived fields together, so
 * nodetype has to be set first.
 */
package com.valbetor.bimis.pcmc.priv.mybatis;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;

import org.jdom.Element;

public class PrivBusiTreeInfo implements Serializable,XmlAble{

	private static final long serialVersionUID = 1L;
	private String bscode;
	private String bsname;
	private String funccd;
	private String funcna;
	private String funcrl;
	private String rolena;
	private String typetp;
	private String typecd;
	private String typena;
	private String objtid;
	private String objtna;
	private String key;
	private String pkey;
	private String nodename;
	/**
	 * Selects which branch the derived getters take; any value other than the seven handled ones
	 * leaves key, pkey and nodename at whatever the setters last stored.
	 */
	private String nodetype;
	/**
	 * Stored and emitted as given; nothing here counts children.
	 */
	private String childnum;
	
	public PrivBusiTreeInfo() {
	}
	
    public PrivBusiTreeInfo(Element data) {
    	this.setDatasFromXml(data);
    }
    
    public void setDatasFromXml(Element data){
    	// Only the eleven raw fields are read, so key, pkey, nodename, nodetype and childnum stay
    	// unset after XML input. Blank or whitespace-only text counts as absent here, because this
    	// isStrNull trims.
    	if(data==null) return ;
    	String bscode = data.getChildText("bscode");
    	if(!isStrNull(bscode)) this.setBscode(bscode);
    	String bsname = data.getChildText("bsname");
    	if(!isStrNull(bsname)) this.setBsname(bsname);
    	String funccd = data.getChildText("funccd");
    	if(!isStrNull(funccd)) this.setFunccd(funccd);
    	String funcna = data.getChildText("funcna");
    	if(!isStrNull(funcna)) this.setFuncna(funcna);
    	String funcrl = data.getChildText("funcrl");
    	if(!isStrNull(funcrl)) this.setFuncrl(funcrl);
    	String rolena = data.getChildText("rolena");
    	if(!isStrNull(rolena)) this.setRolena(rolena);
    	String typetp = data.getChildText("typetp");
    	if(!isStrNull(typetp)) this.setTypetp(typetp);
    	String typecd = data.getChildText("typecd");
    	if(!isStrNull(typecd)) this.setTypecd(typecd);
    	String typena = data.getChildText("typena");
    	if(!isStrNull(typena)) this.setTypena(typena);
    	String objtid = data.getChildText("objtid");
    	if(!isStrNull(objtid)) this.setObjtid(objtid);
    	String objtna = data.getChildText("objtna");
    	if(!isStrNull(objtna)) this.setObjtna(objtna);
	}
    
    public Element toXml() throws BimisException{
        Element rs = new Element("Record");
        // Detaching the children lets JDOM reparent them into the new Record.
        rs.addContent(this.toXmlList().removeContent());
        return rs;
    }
	
    /**
     * getKey, getPkey and getNodename dereference nodetype, so a null nodetype raises
     * NullPointerException inside this block, which surfaces as BimisException.
     */
    public Element toXmlList() throws BimisException{
        Element rs =  new Element("Record");
        Element fd =  null;
        try {  
        	fd = new Element("bscode");
        	fd.setText(this.getBscode()+"");
        	rs.addContent(fd);
        	fd = new Element("bsname");
        	fd.setText(this.getBsname()+"");
        	rs.addContent(fd);
        	fd = new Element("funccd");
        	fd.setText(this.getFunccd()+"");
        	rs.addContent(fd);
        	fd = new Element("funcna");
        	fd.setText(this.getFuncna()+"");
        	rs.addContent(fd);
        	fd = new Element("funcrl");
        	fd.setText(this.getFuncrl()+"");
        	rs.addContent(fd);
        	fd = new Element("rolena");
        	fd.setText(this.getRolena()+"");
        	rs.addContent(fd);
        	fd = new Element("typetp");
        	fd.setText(this.getTypetp()+"");
        	rs.addContent(fd);
        	fd = new Element("typecd");
        	fd.setText(this.getTypecd()+"");
        	rs.addContent(fd);
        	fd = new Element("typena");
        	fd.setText(this.getTypena()+"");
        	rs.addContent(fd);
        	fd = new Element("objtid");
        	fd.setText(this.getObjtid()+"");
        	rs.addContent(fd);
        	fd = new Element("objtna");
        	fd.setText(this.getObjtna()+"");
        	rs.addContent(fd);
        	fd = new Element("key");
        	fd.setText(this.getKey()+"");
        	rs.addContent(fd);
        	fd = new Element("pkey");
        	fd.setText(this.getPkey()+"");
        	rs.addContent(fd);
        	fd = new Element("nodename");
        	fd.setText(this.getNodename()+"");
        	rs.addContent(fd);
        	fd = new Element("nodetype");
        	fd.setText(this.getNodetype()+"");
        	rs.addContent(fd);
        	fd = new Element("childnum");
        	fd.setText(this.getChildnum()+"");
        	rs.addContent(fd);
        }catch (Exception ex) {
        	 if (ex instanceof BimisException){
        		((BimisException)ex).addPath("PrivBusiTreeInfo.toXmlList()");
        		throw (BimisException)ex;
        	}else throw new BimisException("PrivBusiTreeInfo.toXmlList()",ex);
        }
        return rs;
    }

	public String getBscode() {
		return bscode;
	}

	public void setBscode(String bscode) {
		this.bscode = bscode;
	}

	public String getBsname() {
		return bsname;
	}

	public void setBsname(String bsname) {
		this.bsname = bsname;
	}

	public String getFunccd() {
		return funccd;
	}

	public void setFunccd(String funccd) {
		this.funccd = funccd;
	}

	public String getFuncna() {
		return funcna;
	}

	public void setFuncna(String funcna) {
		this.funcna = funcna;
	}

	public String getFuncrl() {
		return funcrl;
	}

	public void setFuncrl(String funcrl) {
		this.funcrl = funcrl;
	}

	public String getRolena() {
		return rolena;
	}

	public void setRolena(String rolena) {
		this.rolena = rolena;
	}

	public String getTypetp() {
		return typetp;
	}

	public void setTypetp(String typetp) {
		this.typetp = typetp;
	}

	public String getTypecd() {
		return typecd;
	}

	public void setTypecd(String typecd) {
		this.typecd = typecd;
	}

	public String getTypena() {
		return typena;
	}

	public void setTypena(String typena) {
		this.typena = typena;
	}

	public String getObjtid() {
		return objtid;
	}

	public void setObjtid(String objtid) {
		this.objtid = objtid;
	}

	public String getObjtna() {
		return objtna;
	}

	public void setObjtna(String objtna) {
		this.objtna = objtna;
	}

	public String getKey() {
		// Keys join the codes along the path with commas; for nodetype butn with funcrl R1, typetp
		// 2, typecd T9 and objtid B3, the key is R1,2,T9,B3. stypecd and jtypecd build the same
		// key, so those two differ only by nodetype. From role downward the path restarts at
		// funcrl, so bscode and funccd do not appear in deeper keys.
		if(nodetype.equals("bs")){
			this.key = bscode;
		}else if(nodetype.equals("func")){
			this.key = bscode + "," + funccd;
		}else if(nodetype.equals("role")){
			this.key = funcrl;
		}else if(nodetype.equals("type")){
			this.key = funcrl + "," + typetp;
		}else if(nodetype.equals("stypecd")){
			this.key = funcrl + "," + typetp + "," + typecd;
		}else if(nodetype.equals("jtypecd")){
			this.key = funcrl + "," + typetp + "," + typecd;
		}else if(nodetype.equals("butn")){
			this.key = funcrl + "," + typetp + "," + typecd + "," + objtid;
		}
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPkey() {
		// Each branch reproduces the key of the level above: for the butn example the parent key
		// is R1,2,T9, exactly the key of its stypecd or jtypecd node. A bs node is the root level
		// and gets an empty parent key.
		if(nodetype.equals("bs")){
			this.pkey = "";
		}else if(nodetype.equals("func")){
			this.pkey = bscode;
		}else if(nodetype.equals("role")){
			this.pkey = bscode + "," + funccd;
		}else if(nodetype.equals("type")){
			this.pkey = funcrl;
		}else if(nodetype.equals("stypecd")){
			this.pkey = funcrl + "," + typetp;
		}else if(nodetype.equals("jtypecd")){
			this.pkey = funcrl + "," + typetp;
		}else if(nodetype.equals("butn")){
			this.pkey = funcrl + "," + typetp + "," + typecd;
		}
		return pkey;
	}

	public void setPkey(String pkey) {
		this.pkey = pkey;
	}

	public String getNodename() {
		// Labels take the form name[code], and a null name or code appears as the text null.
		if(nodetype.equals("bs")){
			this.nodename = bsname + "[" + bscode + "]";
		}else if(nodetype.equals("func")){
			this.nodename = funcna + "[" + funccd + "]";
		}else if(nodetype.equals("role")){
			this.nodename = rolena + "[" + funcrl + "]";
		}else if(nodetype.equals("type")){
			String typetpna = "";
			// Only typetp values 1 and 2 get a fixed label, and any other value yields an empty
			// label, so typetp 3 gives [3]. typetp must be non-null here, or the call throws
			// NullPointerException.
			if(typetp.equals("1")){
				typetpna="查询类型";
			}else if(typetp.equals("2")){
				typetpna="JSP类型";
			}
			this.nodename = typetpna + "[" + typetp + "]";
		}else if(nodetype.equals("stypecd")){
			this.nodename = typena + "[" + typecd + "]";
		}else if(nodetype.equals("jtypecd")){
			this.nodename = typena + "[" + typecd + "]";
		}else if(nodetype.equals("butn")){
			this.nodename = objtna + "[" + objtid + "]";
		}
		return nodename;
	}

	public void setNodename(String nodename) {
		this.nodename = nodename;
	}

	public String getNodetype() {
		return nodetype;
	}

	public void setNodetype(String nodetype) {
		this.nodetype = nodetype;
	}

	public String getChildnum() {
		return childnum;
	}

	public void setChildnum(String childnum) {
		this.childnum = childnum;
	}

	private boolean isStrNull(String str) {
		// Null, empty and whitespace-only strings all count as absent.
		if (str != null && str.trim().length() > 0)
			return false;
		return true;
	}
}
