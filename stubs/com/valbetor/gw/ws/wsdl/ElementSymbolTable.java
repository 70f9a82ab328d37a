/* Stand-in for the maker's web-service gateway: an Axis symbol table whose base types come from a call's type mapping,
   filled with the types declared in a SOAP message's document. */
package com.valbetor.gw.ws.wsdl;

import java.io.IOException;
import java.net.URL;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.utils.XMLUtils;
import org.apache.axis.wsdl.symbolTable.BaseTypeMapping;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class ElementSymbolTable extends SymbolTable {

    public ElementSymbolTable(final TypeMapping tm) {
        super(new BaseTypeMapping() {
            public String getBaseName(QName q) {
                Class<?> c = tm.getClassForQName(q);
                return c == null ? null : c.getName();
            }
        }, true, false, false);
    }

    /** Reads the document through a plain DOM copy of its root (a SOAP message's document gives no node names itself). */
    @Override
    public void populateTypes(URL context, Document doc) throws IOException, SAXException, WSDLException, ParserConfigurationException {
        Document plain = XMLUtils.newDocument();
        plain.appendChild(plain.importNode(doc.getDocumentElement(), true));
        super.populateTypes(context, plain);
    }
}
