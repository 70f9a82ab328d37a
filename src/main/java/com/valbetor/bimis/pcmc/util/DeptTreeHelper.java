/*
 * Builds a department tree from a list of PcmcDept entities. The list constructor wraps each
 * entity in a DeptTreeNode, then generateDeptTree indexes the nodes by deptid and collects roots,
 * meaning nodes whose deptid equals their pdeptid. It then links every non-root node to the node
 * whose deptid is its pdeptid. The no-arg constructor leaves deptTreeNodeList null, so
 * setDeptTreeNodeList must be called before generateDeptTree.
 */
package com.valbetor.bimis.pcmc.util;

import com.valbetor.bimis.pcmc.db.PcmcDept;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeptTreeHelper {

	private List<DeptTreeNode> deptTreeNodeList ;
	
	private List<DeptTreeNode> rootDeptList ; //根据数据库信息获取root节点集合
	
	public DeptTreeHelper(){
		
		initRootDeptList() ;
		
	}
	
	public DeptTreeHelper(List<?> list){
		
		deptTreeNodeList = changeEntityToDeptTreeNode(list) ;
		
		initRootDeptList() ;
		
		generateDeptTree() ;
	}

	private void initRootDeptList(){
		if(rootDeptList == null){
			rootDeptList = new ArrayList<DeptTreeNode>() ;
		}
	}
	public List<DeptTreeNode> getDeptTreeNodeList() {
		return deptTreeNodeList;
	}

	public void setDeptTreeNodeList(List<DeptTreeNode> deptTreeNodeList) {
		this.deptTreeNodeList = deptTreeNodeList;
	}

	public List<DeptTreeNode> getRootDeptList() {
		return rootDeptList;
	}

	public void setRootDeptList(List<DeptTreeNode> rootDeptList) {
		this.rootDeptList = rootDeptList;
	}
	

	private void addRootDept(DeptTreeNode root){
		this.initRootDeptList() ;
		this.rootDeptList.add(root) ;
	}
	
	/**
	 * 生成树形结构
	 */
	public void generateDeptTree(){
		
		Map deptMap = putDeptNodesIntoMap() ;
		
		putDeptChildToParent(deptMap) ;
		
	}
	
	/**
	 * 将树形节点以deptid为键存入1个map当中, 并收集root节点
	 * @return
	 */
	protected Map putDeptNodesIntoMap(){
		Map map = new HashMap() ;
		String key = "" ;
		for(DeptTreeNode d : deptTreeNodeList){
			//call 根据条件查询root节点
			if(d.getDeptid() == d.getPdeptid()){ //此处为根据判断, 拥有deptid=pdeptid的部门为root部门
				this.addRootDept(d) ;
			}
			// Keys are the decimal string of deptid; a later node with the same deptid replaces
			// the earlier one in the map.
			key = String.valueOf(d.getDeptid()) ;
			map.put(key, d) ;
		}
		return map ;
	}
	
	/**
	 * 将子部门实体装入父部门子部门集合中
	 * @param nodeMap
	 */
	protected void putDeptChildToParent(Map nodeMap){
		// HashMap iteration order is unspecified, so children are added to a parent's list in hash
		// order, not input order.
		Iterator it = nodeMap.values().iterator() ;
		while(it.hasNext()){
			
			DeptTreeNode deptTreeNode = (DeptTreeNode)it.next() ;
			
			long parentDeptId = deptTreeNode.getPdeptid() ;
			String parentKey = String.valueOf(parentDeptId) ;
			
			// A node whose parent id is not in the map stays unlinked and is not a root, so it
			// cannot be reached from rootDeptList; for example, pdeptid 99 with no department 99.
			if(nodeMap.containsKey(parentKey)){
				DeptTreeNode parentDeptNode = (DeptTreeNode)nodeMap.get(parentKey) ;
				// Roots are skipped so a self-parented node is not added as its own child, which
				// would make getDeptJuniors recurse without end.
				if(!(this.rootDeptList.contains(deptTreeNode))){
					parentDeptNode.addDeptChildNode(deptTreeNode) ;
					deptTreeNode.setParentDept(parentDeptNode) ;
				}
			}
			
		}
	}
	
	/**
	 * 将pcmcDept实体list转换为DeptTreeNodeList
	 * @param l
	 * @return
	 */
	public static List<DeptTreeNode> changeEntityToDeptTreeNode(List<?> l){
		DeptTreeNode d = null ;
		
		List<DeptTreeNode> t = new ArrayList<DeptTreeNode>() ;
		
		// Unchecked cast: an element that is not a PcmcDept throws ClassCastException here.
		for(PcmcDept p : (List<PcmcDept>)l){
			d = new DeptTreeNode(p) ;
			t.add(d) ;
		}
		
		return t ;
	}
	
	/**
	 * 根据id找出TreeNode
	 * @param deptid
	 * @return
	 */
	public DeptTreeNode findTreeNodeById(Long deptid){
		if(deptTreeNodeList != null && deptTreeNodeList.isEmpty()==false){
			for(DeptTreeNode d : deptTreeNodeList){
				// deptid is unboxed for this comparison, so a null argument throws
				// NullPointerException when the list is non-empty; the first node with a matching
				// id is returned.
				if(d.getDeptid() == deptid){
					return d ;
				}
			}
			return null ;
		}
		return null ;
	}
}
