/*
 * Builds VML markup for a flow drawn as a vertical chain, with one round rectangle per step
 * labelled with its code and description and a line between consecutive steps. The markup is
 * printed to standard output and returned.
 */
package com.valbetor.bimis.pcmc.flow;

import com.valbetor.bimis.pcmc.flow.vml.Shape;
import com.valbetor.bimis.pcmc.flow.vml.ShapeFactory;
import com.valbetor.bimis.pcmc.flow.vml.ShapeFlowBean;
import com.valbetor.bimis.pcmc.flow.vml.Textbox;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

public class FlowChart {

	public static String drawFlowChart(List detlList){
		String vml = "";
		Shape rect = null;
		Shape line = null;
		Textbox text = null;
		String detlcd = null;
		String detlds = null;
		ShapeFlowBean shapFlow = new ShapeFlowBean("vertical", "end");
		
		for(int i=0; i<detlList.size(); i++){
			// Each list element is a Map whose "detlcd" and "detlds" entries are Strings.
			detlcd = (String)((Map)detlList.get(i)).get("detlcd");
			detlds = (String)((Map)detlList.get(i)).get("detlds");
			// Element ids rect0, rect1, ... follow list position. The label is cut before it is
			// escaped, so truncation never splits an entity.
			text = new Textbox("<div id='rect"+i+"' align='center'>"+ 
					escapeMarkup(getTextBoxStr(true, detlcd, detlds)) + 
					"<input type='hidden' name='detlcdRect' value='" + escapeMarkup(detlcd) + "'></div>");
			
			rect = ShapeFactory.createRoundRect();
			rect.setShapeId(escapeMarkup(detlcd));
			rect.setTipTitle(escapeMarkup(getTextBoxStr(false, detlcd, detlds)));
			rect.setTextbox(text);
			
			line = ShapeFactory.createLine();
			
			vml += shapFlow.drawShape(rect) + "\n";
			// 最后一个节点之后不画连线
			if(i != (detlList.size()-1)){
				vml += shapFlow.drawShape(line) + "\n";
			}
		}
		
		System.out.println("==========================================FLOW VML=========================================");
		System.out.println(vml);
		
		return vml;
	}
	
	/**
	 * Get TextBox String
	 * @param isAlias
	 * @param detlcd
	 * @param detlds
	 * @return
	 */
	private static String getTextBoxStr(boolean isAlias, String detlcd, String detlds){
		String display = detlcd;
		
		//工作流部件名称为空时，仅显示部件代码
		if (detlds != null && !"".equals(detlds)) {
			if(isAlias){
				// Short labels keep at most five characters of the description, e.g. code A with
				// "Finance review" shows "A：Finan..."; the tooltip gets the full text.
				if (detlds.length() <= 5){
					display += "："+detlds.substring(0);
				}else {
					display += "："+detlds.substring(0, 5)+"...";
				}
			}else{
				display += "："+detlds;
			}
		}
		
		return display;
	}

	private static String escapeMarkup(String value) {
		if (value == null) {
			return null;
		}
		// escapeHtml leaves apostrophes alone, and these values land in single-quoted attributes,
		// so apostrophes are also replaced with &#39;.
		return StringEscapeUtils.escapeHtml(value).replace("'", "&#39;");
	}
}
