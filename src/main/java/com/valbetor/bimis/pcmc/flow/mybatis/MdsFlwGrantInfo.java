/*
 * Carries one grant row linking a flow (and detail code) to a user and role, together with display
 * fields for the user and role. It converts to and from a JDOM "Record" element. Two getters
 * derive their values: getStatus from flowid, and getUserdisp from username and usercode.
 * toXmlList calls both, so the written XML reflects the derived values rather than what was parsed
 * or set.
 */
package com.valbetor.bimis.pcmc.flow.mybatis;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;

import java.io.Serializable;

import org.jdom.Element;

public class MdsFlwGrantInfo implements Serializable,XmlAble {

	private static final long serialVersionUID = 1L;
    private Long flowid;
    private Long userid;
    private Long roleid;
    private Long status;

    private String detlcd;
    
    private String usercode;
    private String username;
    private String rolename;
    private String userdisp;

    public MdsFlwGrantInfo() {
    }

    /**
     * Leaves user, role and display fields null, so getStatus returns 1 here when flowid is
     * non-null.
     */
    public MdsFlwGrantInfo(Long flowid,String detlcd) {
        this.flowid = flowid;
        this.detlcd = detlcd;
    }

    public MdsFlwGrantInfo(Element data) {
        setDatasFromXml(data);
    }

    /**
     * Missing children and children with empty or blank text are skipped.
     */
    public void setDatasFromXml(Element data) {
        if (data == null) return;
		String flowid = data.getChildText("flowid");
		// Long.valueOf throws NumberFormatException on non-numeric text, and nothing here catches
		// it.
		if (!isStrNull(flowid))
			setFlowid(Long.valueOf(flowid));

		String detlcd = data.getChildText("detlcd");
		if (!isStrNull(detlcd))
			setDetlcd(detlcd);
		
		String userid = data.getChildText("userid");
		if (!isStrNull(userid))
			setUserid(Long.valueOf(userid));
		
		String roleid = data.getChildText("roleid");
		if (!isStrNull(roleid))
			setRoleid(Long.valueOf(roleid));
		
		String status = data.getChildText("status");
		// The parsed status is overwritten by the next getStatus call, so it has no lasting
		// effect.
		if (!isStrNull(status))
			setStatus(Long.valueOf(status));
		
		String usercode = data.getChildText("usercode");
		if (!isStrNull(usercode))
			setUsercode(usercode);
		
		String username = data.getChildText("username");
		if (!isStrNull(username))
			setUsername(username);
		
		String rolename = data.getChildText("rolename");
		if (!isStrNull(rolename))
			setRolename(rolename);
		
		String userdisp = data.getChildText("userdisp");
		if (!isStrNull(userdisp))
			setUserdisp(userdisp);

    }

    private boolean isStrNull(String str) {
    	if (str != null && str.trim().length() > 0)
    		return false;
    	else
    		return true;
    }

    @Override
    public Element toXml() throws BimisException {
		Element rs = new Element("Record");
		rs.addContent(toXmlList().removeContent());
		return rs;
	}

    /**
     * Every value is joined with "", so a null field is written as the text "null". The status and
     * userdisp children come from the deriving getters.
     */
    public Element toXmlList() throws BimisException {
        Element rs = new Element("Record");
        Element fd = null;
    	try {
            fd = new Element("flowid");
            fd.setText(getFlowid() + "");
            rs.addContent(fd);
            
            fd = new Element("detlcd");
            fd.setText(getDetlcd() + "");
            rs.addContent(fd);
            
            fd = new Element("userid");
            fd.setText(getUserid() + "");
            rs.addContent(fd);
            
            fd = new Element("usercode");
            fd.setText(getUsercode() + "");
            rs.addContent(fd);
            
            fd = new Element("username");
            fd.setText(getUsername() + "");
            rs.addContent(fd);
            
            fd = new Element("userdisp");
            fd.setText(getUserdisp() + "");
            rs.addContent(fd);
            
            fd = new Element("roleid");
            fd.setText(getRoleid() + "");
            rs.addContent(fd);
            
            fd = new Element("rolename");
            fd.setText(getRolename() + "");
            rs.addContent(fd);
            
            fd = new Element("status");
            // Always "1" or "0", matching whether flowid is set.
            fd.setText(getStatus() + "");
            rs.addContent(fd);

    		return rs;
    	} catch (Exception ex) {
    		if (ex instanceof BimisException) {
    			((BimisException)ex).addPath("MdsFlwGrantInfo.toXmlList()");
    			throw (BimisException)ex;
    		} else {
    			throw new BimisException("MdsFlwGrantInfo.toXmlList()",ex);
    		}
    	}
    }

    public Long getFlowid() {
        return this.flowid;
    }

    public void setFlowid(Long flowid) {
        this.flowid = flowid;
    }

    public Long getUserid() {
        return this.userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public Long getRoleid() {
        return this.roleid;
    }

    public void setRoleid(Long roleid) {
        this.roleid = roleid;
    }

   /**
    * Derived from flowid: 1 when a flow is set, otherwise 0.
    */
    public Long getStatus() {
        // The field is reassigned on each read, so setStatus and parsed values are discarded:
        // flowid 5 gives 1, and a null flowid gives 0.
        status = (flowid==null?new Long(0):new Long(1));
		return this.status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

	public String getDetlcd() {
		return detlcd;
	}

	public void setDetlcd(String detlcd) {
		this.detlcd = detlcd;
	}

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	/**
	 * Falls back to "username[usercode]" when no display text is set.
	 */
	public String getUserdisp() {
		// With username "admin" and usercode "001", an empty userdisp becomes "admin[001]". The
		// result is stored in the field, so later changes to username or usercode do not update
		// it. If either part is null, the result stays null or empty.
		if((userdisp==null||"".equals(userdisp))&&username!=null&&usercode!=null){
			userdisp =username + "[" + usercode + "]";
		}
		return userdisp;
	}

	public void setUserdisp(String userdisp) {
		this.userdisp = userdisp;
	}
}
