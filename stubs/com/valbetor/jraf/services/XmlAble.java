/* Stand-in for the maker's framework (JRAF): an object that renders itself as an XML Record. */
package com.valbetor.jraf.services;

import com.valbetor.jraf.BimisException;
import org.jdom.Element;

public interface XmlAble {

    Element toXml() throws BimisException;
}
