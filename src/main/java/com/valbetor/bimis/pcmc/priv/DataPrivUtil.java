/*
 * Reshapes lists of PrivDataBean records in three ways: their objtid values are split into chunks
 * of at most 1000, rendered as SQL in-clause text, or turned into a JDOM tree with one Record per
 * bean. splitList does the chunking both for the bean list and for comma-separated strings.
 */
package com.valbetor.bimis.pcmc.priv;

import com.valbetor.jraf.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;

public class DataPrivUtil {
  private static Log log = new Log(DataPrivUtil.class);
  
  /**
   * 将objtid按每组1000个拆分成列表
   * @param beans
   * @return
   */
  public static List<List<String>> getDeptIdSqlArray(List<PrivDataBean> beans){
    
    if(beans == null){
      return null;
    }
    List<String> list = new ArrayList<String>();
    for (PrivDataBean p : beans) {
      list.add(
       p.getObjtid()
       );
     }  
    return splitList(list, 1000);
  }
  
  public static List<List<String>> splitListStr(String text,int size){
      List<String>list = new ArrayList<String>();
      // Blank text or "null" in any case gives an empty list, which comes back as one empty chunk;
      // pieces are split on commas without trimming, so "a, b" gives "a" and " b".
      if(text!=null && (!"".equals(text.trim())) && ( ! "null".equalsIgnoreCase(text.trim()) ) ){
          Collections.addAll(list, text.split(","));
      }
      return splitList(list, size);
  }
  
  /**
   * Chunks hold at most size elements: 2500 items with size 1000 give length 3 and the ranges
   * [0,1000), [1000,2000) and [2000,2500). A list no longer than size, even an empty or null one,
   * is returned as the sole chunk. Chunks are subList views of the input, and size must be
   * positive.
   */
  public static <E> List<List<E>> splitList(List<E> list,int size){
      List<List<E>> result = new ArrayList<List<E>>();
      if(list != null && list.size()>size){
           int length= (list.size()%size==0)?(list.size()/size):(list.size()/size+1);
           for(int i=0;i<length;i++){
                   int start=i*size; 
                   int end=(i+1)*size;
                   if(end>list.size()){
                       end=list.size();
                    }
                   result.add(list.subList(start, end));
           }
      }else{
          result.add(list);
      }
      return result;
  }
  
  /**
   * 将objtid转类似在sql中的（'',''）sql
   * @param beans
   * @return
   */
  public static String getBrchSqlArray(List<PrivDataBean> beans,String type){
    if(beans == null){
      return null;
    } 
    StringBuffer s = new StringBuffer("");
    String result = "";
    int count = 0;
    // Above 1000 ids the text is cut into groups of 1000 joined by " or type in (": 1001 ids give
    // " in ('1',...,'1000') or type in ('1001')". The leading " in (" carries no column, so the
    // caller writes the first one.
    if(beans.size()>1000){
      s.append(" in ('");
      for (PrivDataBean p : beans) {
        count++;
        s.append(p.getObjtid()).append("','");
        if(count%1000 == 0){
          s = new StringBuffer(s.toString().substring(0, s.length()-2));
          if(count == beans.size()){
            s.append(")");
          }else{
            s.append(") or ").append(type).append(" in ('");
          }
        }
      }
      // A count that is a multiple of 1000 means the last group was already closed inside the
      // loop; otherwise the open group is trimmed and closed here.
      result = count%1000 == 0 ? s.toString() : s.toString().substring(0, s.length()-2)+")";
    } else {
      s.append(" in ('");
      for (PrivDataBean p : beans) {
        s.append(p.getObjtid()).append("','");
      } 
      // Removes the trailing "',"; for example, ids a and b give " in ('a','b')", and no ids " in ('')".
      result = beans.size()>0?(s.toString().substring(0, s.length()-2)+")"):" in ('')";
    }
    return result;
  }
  
  public static Element getPrivDataXml(List<PrivDataBean> beans) {
    Element dataElement = new Element("Data");
    Element oneRec = null;
    Element fdEle = null;
    Field[] fields = null;
    String field = "";
    String value = "";
    // beans must not be null; each Record gets one child per declared field of PrivDataBean, named
    // after that field, with null values written as empty text.
    for (PrivDataBean p : beans) {
      oneRec = new Element("Record");
      fields = PrivDataBean.class.getDeclaredFields();
      Field.setAccessible(fields, true);
      for (Field f : fields) {
        field = f.getName();
        try {
          value = (f.get(p)==null?"":f.get(p).toString());
        } catch (IllegalArgumentException e) {
          log.logError(e.getMessage());
        } catch (IllegalAccessException e) {
          log.logError(e.getMessage());
        }
        fdEle = new Element(field);
        fdEle.setText(value);
        oneRec.addContent(fdEle);
      }
      
      dataElement.addContent(oneRec);
    }
    return dataElement;
  }
}
