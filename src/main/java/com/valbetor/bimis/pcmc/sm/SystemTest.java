/*
 * Starts load-test threads and probes a web-service client, both as request actions on an Actor.
 * doPerformentTest reads a system, operation and action code, a thread count and login credentials
 * from the request. It builds one request package per thread carrying those credentials and the
 * caller's corp code, wraps each package in an ActionTestDaemon, and starts them all in one static
 * thread group. It then reports the group's active thread count. testwsclient calls viewEtlLog on
 * the stub of the "mssql" sub-session and builds an ElementSymbolTable from the returned row set's
 * document. Both methods record their outcome through setErrorNo/setErrorMsg and return
 * req.getPkg().
 */
package com.valbetor.bimis.pcmc.sm;

import com.valbetor.gw.ws.client.WSClient;
import com.valbetor.gw.ws.client.mssql.MssqlServerSoapStub;
import com.valbetor.gw.ws.client.mssql.soap.types.SqlResultStream;
import com.valbetor.gw.ws.wsdl.ElementSymbolTable;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.Actor;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.util.PkgUtil;
import com.valbetor.jraf.util.StringUtil;
import com.valbetor.jraf.web.HttpProcesser;

import java.util.Calendar;
import java.util.LinkedList;

import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.message.MessageElement;
import org.jdom.Document;

public class SystemTest extends Actor
{
	public Document doPost(Document reqPkg)
	{
		return super.doPost(reqPkg);
	}
	
	/**
	 * Created lazily by the first doPerformentTest call as a child of that caller's thread group,
	 * then reused by every later call, so threads from earlier runs stay in the same group.
	 */
	private static ThreadGroup mThreadGroup = null;
	/**
	 * 启动SystemTest
	 * */
	public Document doPerformentTest()
	{
		JrafSession session = null;
		try
		{
			if(UserAuthenticator.currentAuthenticator()==null) throw new BimisException("8888","用户未登录");
			session = JrafSession.getCurrentRootSession();
			if(session==null) throw new BimisException("0001","当前会话未打开！");
			int pageno = req.getPageNo();
            int pagesize = req.getPageSize();
            int recs = 0;
            
            String sys = req.getReqDataStr("sys");
            String opr = req.getReqDataStr("opr");
            String acts = req.getReqDataStr("acts");
            Integer threadnum = StringUtil.asInteger(req.getReqDataStr("threadnum"));
            String usercode = req.getReqDataStr("usercode");
            String userpwd = req.getReqDataStr("userpwd");
            // A missing thread count aborts with code 0002 before the thread group is created or
            // any thread is built.
            if(threadnum==null) throw new BimisException("0002","测试线程数不能为空");
            
            if(mThreadGroup==null)
            {
            	Thread t = Thread.currentThread();
            	mThreadGroup = new ThreadGroup(t.getThreadGroup(),"jraf_test_grp");
            }
            
            // All threads are built before any is started, so an exception while building a
            // package or daemon starts none of them.
            LinkedList threads = new LinkedList();
            for(int i=0;i<threadnum.intValue();i++)
            {
            	 Document reqXml = HttpProcesser.createRequestPackage(sys,opr,acts);
            	 PkgUtil pkg = new PkgUtil(reqXml);
            	 pkg.addReqData("usercode",usercode);
            	 pkg.addReqData("jraf_password",userpwd);
            	 pkg.addReqData("corpcode",req.getCorpcode());
            	 ActionTestDaemon testDaemon = new ActionTestDaemon(reqXml);
            	 Thread newThread = new Thread(mThreadGroup,testDaemon,"doPerformentTest:"+i);
            	 threads.add(newThread);
            }
            
            while(!threads.isEmpty())
            {
            	Thread t = (Thread)threads.getFirst();
            	threads.removeFirst();
            	t.start();
            }
            // activeCount counts live threads in the shared group, so it can include threads from
            // earlier runs and leave out threads that have already finished; it is an estimate,
            // not the number just started.
            int count = mThreadGroup.activeCount();
            req.addRspData("threads",String.valueOf(count));
            setHintMsg("已启动测试，请检查日志输出！线程数:"+count);
            buildPageInfo(pagesize,pageno,recs);
            setErrorNo("0");
		}
		catch(Exception ex)
		{
			// BimisException gets this method added to its path and is reported as -2 with its own
			// message; any other exception is logged and reported as -3 with its raw message.
			if(BimisException.class.isAssignableFrom(ex.getClass()))
			{
				((BimisException)ex).addPath("SystemTest.doPerformentTest()");
				setErrorNo("-2");
				setErrorMsg(((BimisException)ex).getErrmsg());
			}
			else
			{
				getLog().logError(ex);
				setErrorNo("-3");
				setErrorMsg("系统出错："+ex.getMessage());
			}
		}
		return req.getPkg();
	}
	
	public Document testwsclient()
	{
		try
		{
            UserAuthenticator userAuth = UserAuthenticator.currentAuthenticator();
            if(userAuth==null) throw new BimisException("8888","用户未登录");

            int pageno = req.getPageNo();
            int pagesize = req.getPageSize();
            int recs = 0;
            
            String usercode = req.getReqDataStr("usercode");
            String userpwd = req.getReqDataStr("userpwd");
            String threads = req.getReqDataStr("threadnum");
            WSClient ws = (WSClient)rootSession.getSubSession("mssql");
            MssqlServerSoapStub soap = (MssqlServerSoapStub)ws.getStub();
            // The current date and time with only the year replaced by 2006 is passed as the
            // accounting date.
            Calendar acctdt = Calendar.getInstance();
            acctdt.set(Calendar.YEAR,2006);
            SqlResultStream sqlresult = soap.viewEtlLog(acctdt,pageno,pagesize);
            int errcode = sqlresult.getSqlResultCode().intValue();
            MessageElement[] sqlsets = sqlresult.getSqlRowSet().get_any();
            for(int i=0;i<sqlsets.length;i++)
            {
            	MessageElement sqlset = sqlsets[i];
            	String setname = sqlset.getName();
            }
            TypeMapping tm = soap._getCall().getTypeMapping();
            ElementSymbolTable st = new ElementSymbolTable(tm);
            // Uses the document that owns the first row-set element; an empty row set makes this
            // index throw, and the exception goes to catchException.
            st.populateTypes(null,sqlsets[0].getOwnerDocument());
            setErrorNo("0");
		}
		catch(Exception ex)
		{
			catchException(ex);
		}
		return req.getPkg();
	}
}
