package com.valbetor.bimis.pcmc.priv;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.XmlAble;
import com.valbetor.jraf.util.XmlUtil;

import org.jdom.Element;

/**
 * 数据权限记录
 */

public class PrivDataBean implements XmlAble, Comparable<PrivDataBean> {
	/**
	 * 对象编号：机构即是BRCH，报表类型
	 */
	private String objtid;
	/**
	 * 对象名称：（由于机构名称可能比较长，建议超出10 个中文字幕部分以 ...代替）
	 */
	private String objtna;

	/**
	 * 循环展示的层级（数据越小 层级越高）
	 */
	private Float levelp;

	/**
	 * 获取对象编号：机构即是BRCH，报表类型
	 * 
	 * @return String 对象编号：机构即是BRCH，报表类型
	 */
	public String getObjtid() {
		return objtid;
	}

	/**
	 * 设置对象编号：机构即是BRCH，报表类型
	 * 
	 * @param objtid
	 *            对象编号：机构即是BRCH，报表类型
	 */
	public void setObjtid(String objtid) {
		this.objtid = objtid;
	}

	/**
	 * 获取对象名称：（由于机构名称可能比较长，建议超出10 个中文字幕部分以 ...代替）
	 * 
	 * @return String 对象名称：（由于机构名称可能比较长，建议超出10 个中文字幕部分以 ...代替）
	 */
	public String getObjtna() {
		return objtna;
	}

	/**
	 * 设置对象名称：（由于机构名称可能比较长，建议超出10 个中文字幕部分以 ...代替）
	 * 
	 * @param objtna
	 *            对象名称：（由于机构名称可能比较长，建议超出10 个中文字幕部分以 ...代替）
	 */
	public void setObjtna(String objtna) {
		this.objtna = objtna;
	}

	/**
	 * 获取循环展示的层级（数据越小 层级越高）
	 * 
	 * @return Float 循环展示的层级（数据越小 层级越高）
	 */
	public Float getLevelp() {
		return levelp;
	}

	/**
	 * 设置循环展示的层级（数据越小 层级越高）
	 * 
	 * @param levelp
	 *            循环展示的层级（数据越小 层级越高）
	 */
	public void setLevelp(Float levelp) {
		this.levelp = levelp;
	}

	/**
	 * Hash and equality use objtid only, so beans with the same ID but a different name or level
	 * are equal.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((objtid == null) ? 0 : objtid.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (obj == null && this == null) {
			return true;
		}
		if (obj != null && obj instanceof PrivDataBean) {
			PrivDataBean privBean = (PrivDataBean) obj;
			if (privBean.getObjtid().equals(this.getObjtid())) {
				return true;
			}
		}
		return false;
	}

	public Element toXmlList() throws BimisException {
		return XmlUtil.toXmlList(this);
	}

	public Element toXml() throws BimisException {
		return toXmlList();
	}

	/**
	 * Sorts by levelp ascending, so smaller levels come first; equal levels by objtid.
	 */
	@Override
	public int compareTo(PrivDataBean o) {
		if (o == null) {
			return -1;
		}
		if (getLevelp() != null && o.getLevelp() != null) {
			if (levelp < o.getLevelp()) {
				return -1;
			} else if (levelp > o.getLevelp()) {
				return 1;
			} else {
				return getObjtid().compareTo(o.getObjtid());
			}
		} else if (getLevelp() == null && o.getLevelp() == null) {
			return getObjtid().compareTo(o.getObjtid());
		} else if (getLevelp() != null && o.getLevelp() == null) {
			return -1;
		} else {
			return 1;
		}
	}

}
