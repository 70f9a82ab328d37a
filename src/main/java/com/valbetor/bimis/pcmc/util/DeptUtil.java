/*
 * Builds a comma-separated list of department ids by loading every department that has a parent id
 * and searching the tree built from them.
 */
package com.valbetor.bimis.pcmc.util;

import com.valbetor.jraf.db.HibernateUtil;

public class DeptUtil {

	/**
	 * 部门及其所有下级部门的ID，以逗号分隔
	 */
	public static String getDeptIds(String deptid) {
		DeptTreeHelper helper = new DeptTreeHelper(HibernateUtil.currentSession().createQuery("from PcmcDept where pdeptid is not null").list());
		// The given id always comes first. An id with no matching node, say "42", yields just
		// "42".
		StringBuffer ids = new StringBuffer(deptid);
		DeptTreeNode node = helper.findTreeNodeById(Long.valueOf(deptid));
		if (node != null) {
			for (DeptTreeNode d : node.getDeptJuniors()) {
				ids.append(",").append(d.getDeptid());
			}
		}
		return ids.toString();
	}
}
