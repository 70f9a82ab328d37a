/* Stand-in for the client stub (Axis) of the SQL Server web service, which cannot be had here: it is the service too,
   answering viewEtlLog from the ETL log rows it keeps (the row children of its session's config element) as a SOAP
   response that Axis reads, the rows being Axis MessageElements. */
package com.valbetor.gw.ws.client.mssql;

import com.valbetor.gw.ws.client.mssql.soap.types.SqlResultStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import org.apache.axis.Message;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;
import org.apache.axis.message.MessageElement;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class MssqlServerSoapStub extends Stub {

    private final List<?> rows;

    public MssqlServerSoapStub(Element conf) {
        this.rows = conf.getChildren("row");
        this.service = new Service();
    }

    /** Page pageno (of pagesize rows; all rows for a page size of 0 or less) of the rows dated on or before acctdt. */
    public SqlResultStream viewEtlLog(Calendar acctdt, int pageno, int pagesize) throws Exception {
        _createCall();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(acctdt.getTime());
        StringBuilder xml = new StringBuilder("<e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\"><e:Body><SqlRowSet>");
        int n = 0;
        for (Object o : rows) {
            Element r = (Element) o;
            if (r.getAttributeValue("acctdt").compareTo(day) <= 0 && (pagesize <= 0 || n++ / pagesize == pageno - 1)) {
                xml.append(new XMLOutputter().outputString(r));
            }
        }
        xml.append("</SqlRowSet></e:Body></e:Envelope>");
        List<?> set = ((MessageElement) new Message(xml.toString()).getSOAPEnvelope().getFirstBody()).getChildren();
        return new SqlResultStream(0, set == null ? new MessageElement[0] : set.toArray(new MessageElement[0]));
    }
}
