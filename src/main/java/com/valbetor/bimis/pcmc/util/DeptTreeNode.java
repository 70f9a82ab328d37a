/*
 * Holds one department in a tree: id, parent id, code, name and brsmna copied from a PcmcDept,
 * with the entity itself kept in obj. DeptTreeHelper sets the parent and child links. Recursive
 * queries walk those links downward for all descendants or only leaf descendants, and upward for
 * ancestors. Nodes sort by the department code of the wrapped entity.
 */
package com.valbetor.bimis.pcmc.util;

import com.valbetor.bimis.pcmc.db.PcmcDept;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 实现部门数结构的数据源
 */
public class DeptTreeNode implements Serializable,Comparable<DeptTreeNode> {
	
	private static final long serialVersionUID = 1L;

	private long deptid;
	
	private String deptcode;
	
	private long pdeptid;
	
	private String deptname;
	
	private String brsmna;//营业机构理同
	
	private DeptTreeNode parentDept;//父部门
	
	private List<DeptTreeNode> deptChildList;//子部门列表
	
	/**
	 * compareTo casts this to PcmcDept, so nodes that are compared must have been built from a
	 * PcmcDept or given one through setObj.
	 */
	private Object obj; //dept对象, 用于传输Dept对象属性

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}



	public DeptTreeNode(){
		initDeptChildList() ;
	}
	public DeptTreeNode(PcmcDept p){
		
		this.setDeptid(p.getDeptid()) ;
		this.setPdeptid(p.getPdeptid()) ;
		this.setDeptcode(p.getDeptcode()) ;
		this.setObj(p);
		this.setBrsmna(p.getBrsmna()) ;
		this.setDeptname(p.getDeptname()) ;
		initDeptChildList() ;
		
	}
	
	
	/**
	 * 添加子部门结点
	 * @param d
	 */
	public void addDeptChildNode(DeptTreeNode d){
		// Rechecks for null because setDeptChildList can replace the list with null.
		this.initDeptChildList() ;
		this.deptChildList.add(d) ;
	}
	
	private void initDeptChildList(){
		if(deptChildList == null){
			deptChildList = new ArrayList<DeptTreeNode>() ;
		}
	}

	
	/**
	 * 获取所有的后代部门(包含末端部门和非末端部门)
	 * @return
	 */
	public List<DeptTreeNode> getDeptJuniors(){
		// Depth-first pre-order: each child is followed by its own descendants. For A with
		// children B (child C) and D, A returns [B, C, D].
		List<DeptTreeNode> juniorList = new ArrayList<DeptTreeNode>() ;
		List<DeptTreeNode> deptChildList = this.getDeptChildList() ;
		
		if(deptChildList == null || deptChildList.size() == 0){
			return juniorList;
		}
		
		for(DeptTreeNode d : deptChildList){
			juniorList.add(d) ;
			juniorList.addAll(d.getDeptJuniors()) ;
		}
		
		return juniorList ;
	}
	
	/**
	 * 获取子部门中的末端部门
	 * @return
	 */
	public List<DeptTreeNode> getLeafDeptJuniors(){
		// A child with no children of its own counts as a leaf; otherwise it is replaced by its
		// leaves. For A with children B (child C) and D, A returns [C, D]. A node with no children
		// returns an empty list, not itself.
		List<DeptTreeNode> juniorList = new ArrayList<DeptTreeNode>() ;
		List<DeptTreeNode> deptChildList = this.getDeptChildList() ;
		
		if(deptChildList == null || deptChildList.size() == 0){
			return juniorList;
		}
		
		for(DeptTreeNode d : deptChildList){
			List<DeptTreeNode> leafList = d.getLeafDeptJuniors() ;
			if(leafList.size() == 0){
				juniorList.add(d) ;
			}else{
				juniorList.addAll(leafList) ;
			}
		}
		
		return juniorList ;
	}
	
	
	
	/**
	 * 获取所有的祖先部门
	 */
	public List<DeptTreeNode> getDeptElders(){
		// Nearest parent first up to the top; for C under B under A, C returns [B, A]. Roots built
		// by DeptTreeHelper have no parent set, so the walk stops there.
		List<DeptTreeNode> elderList = new ArrayList<DeptTreeNode>() ;
		DeptTreeNode parentNode = this.getParentDept() ;
		if(parentNode == null){
			return elderList ;
		}else{
			elderList.add(parentNode) ;
			elderList.addAll(parentNode.getDeptElders()) ;
		}
		return elderList ;
	}

	public long getDeptid() {
		return deptid;
	}

	public void setDeptid(long deptid) {
		this.deptid = deptid;
	}

	public String getDeptcode() {
		return deptcode;
	}
	

	public void setDeptcode(String deptcode) {
		this.deptcode = deptcode;
	}

	public long getPdeptid() {
		return pdeptid;
	}

	public void setPdeptid(long pdeptid) {
		this.pdeptid = pdeptid;
	}

	public String getDeptname() {
		return deptname;
	}

	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}	

	public String getBrsmna() {
		return brsmna;
	}

	public void setBrsmna(String brsmna) {
		this.brsmna = brsmna;
	}

	public DeptTreeNode getParentDept() {
		return parentDept;
	}

	public void setParentDept(DeptTreeNode parentDept) {
		this.parentDept = parentDept;
	}

	public List<DeptTreeNode> getDeptChildList() {
		return deptChildList;
	}

	public void setDeptChildList(List<DeptTreeNode> deptChildList) {
		this.deptChildList = deptChildList;
	}
	
	@Override
	public int compareTo(DeptTreeNode o) {
		// Orders by the wrapped PcmcDept's deptcode using String order; a null code on this node
		// throws NullPointerException.
		return ((PcmcDept)(this.getObj())).getDeptcode().compareTo(((PcmcDept)(o.getObj())).getDeptcode());
	}
}
